/*
 * Supplies the rows of a grid of instrument names, one row per numbered name in an in-memory list
 * of strings. The list stays empty until loadList fills it, so the grid shows nothing before that
 * call. The grid asks getCount for the row total and getView for each visible row. getView reuses
 * a recycled row when one is passed in, draws a background image that changes every eight rows,
 * and sets that row's name in a fixed light text colour.
 */
package com.obvirix.pianoroll;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyGridAdapter extends BaseAdapter {
	/**
	 * Used only as the source for the LayoutInflater in getView; the constructor fills it with the
	 * activity.
	 */
	private Context m_Context;
	/**
	 * 130 is only the starting capacity: the list holds no entries until loadList runs, and its
	 * size is what getCount reports.
	 */
	private ArrayList<String> m_arrList = new ArrayList<String>(130);

	/**
	 * Takes the MainActivity so its Context can inflate the row layout.
	 */
	public MyGridAdapter(MainActivity p_mainActivity) {
		m_Context = p_mainActivity;
	}

	/**
	 * Appends 129 labelled entries, from "1.Acoustic Grand Piano" to "129.Drums", in order, so
	 * list index 0 holds label 1. Nothing clears the list first, so a second call adds another 129
	 * entries after the first set.
	 */
	public void loadList() {
		m_arrList.add("1.Acoustic Grand Piano");
		m_arrList.add("2.Bright Acoustic Piano");
		m_arrList.add("3.Electric Grand Piano");
		m_arrList.add("4.Honky-tonk Piano");
		m_arrList.add("5.Electric Piano 1");
		m_arrList.add("6.Electric Piano 2");
		m_arrList.add("7.Harpsichord");
		m_arrList.add("8.Clavi");
		m_arrList.add("9.Celesta");
		m_arrList.add("10.Glockenspiel");
		m_arrList.add("11.Music Box");
		m_arrList.add("12.Vibraphone");
		m_arrList.add("13.Marimba");
		m_arrList.add("14.Xylophone");
		m_arrList.add("15.Tubular Bells");
		m_arrList.add("16.Dulcimer");
		m_arrList.add("17.Drawbar Organ");
		m_arrList.add("18.Percussive Organ");
		m_arrList.add("19.Rock Organ");
		m_arrList.add("20.Church Organ");
		m_arrList.add("21.Reed Organ");
		m_arrList.add("22.Accordion");
		m_arrList.add("23.Harmonica");
		m_arrList.add("24.Tango Accordion");
		m_arrList.add("25.Acoustic Guitar (nylon)");
		m_arrList.add("26.Acoustic Guitar (steel)");
		m_arrList.add("27.Electric Guitar (jazz)");
		m_arrList.add("28.Electric Guitar (clean)");
		m_arrList.add("29.Electric Guitar (muted)");
		m_arrList.add("30.Overdriven Guitar");
		m_arrList.add("31.Distortion Guitar");
		m_arrList.add("32.Guitar harmonics");
		m_arrList.add("33.Acoustic Bass");
		m_arrList.add("34.Electric Bass (finger)");
		m_arrList.add("35.Electric Bass (pick)");
		m_arrList.add("36.Fretless Bass");
		m_arrList.add("37.Slap Bass 1");
		m_arrList.add("38.Slap Bass 2");
		m_arrList.add("39.Synth Bass 1");
		m_arrList.add("40.Synth Bass 2");
		m_arrList.add("41.Violin");
		m_arrList.add("42.Viola");
		m_arrList.add("43.Cello");
		m_arrList.add("44.Contrabass");
		m_arrList.add("45.Tremolo Strings");
		m_arrList.add("46.Pizzicato Strings");
		m_arrList.add("47.Orchestral Harp");
		m_arrList.add("48.Timpani");
		m_arrList.add("49.String Ensemble 1");
		m_arrList.add("50.String Ensemble 2");
		m_arrList.add("51.SynthStrings 1");
		m_arrList.add("52.SynthStrings 2");
		m_arrList.add("53.Choir Aahs");
		m_arrList.add("54.Voice Oohs");
		m_arrList.add("55.Synth Voice");
		m_arrList.add("56.Orchestra Hit");
		m_arrList.add("57.Trumpet");
		m_arrList.add("58.Trombone");
		m_arrList.add("59.Tuba");
		m_arrList.add("60.Muted Trumpet");
		m_arrList.add("61.French Horn");
		m_arrList.add("62.Brass Section");
		m_arrList.add("63.SynthBrass 1");
		m_arrList.add("64.SynthBrass 2");
		m_arrList.add("65.Soprano Sax");
		m_arrList.add("66.Alto Sax");
		m_arrList.add("67.Tenor Sax");
		m_arrList.add("68.Baritone Sax");
		m_arrList.add("69.Oboe");
		m_arrList.add("70.English Horn");
		m_arrList.add("71.Bassoon");
		m_arrList.add("72.Clarinet");
		m_arrList.add("73.Piccolo");
		m_arrList.add("74.Flute");
		m_arrList.add("75.Recorder");
		m_arrList.add("76.Pan Flute");
		m_arrList.add("77.Blown Bottle");
		m_arrList.add("78.Shakuhachi");
		m_arrList.add("79.Whistle");
		m_arrList.add("80.Ocarina");
		m_arrList.add("81.Lead 1 (square)");
		m_arrList.add("82.Lead 2 (sawtooth)");
		m_arrList.add("83.Lead 3 (calliope)");
		m_arrList.add("84.Lead 4 (chiff)");
		m_arrList.add("85.Lead 5 (charang)");
		m_arrList.add("86.Lead 6 (voice)");
		m_arrList.add("87.Lead 7 (fifths)");
		m_arrList.add("88.Lead 8 (bass + lead)");
		m_arrList.add("89.Pad 1 (new age)");
		m_arrList.add("90.Pad 2 (warm)");
		m_arrList.add("91.Pad 3 (polysynth)");
		m_arrList.add("92.Pad 4 (choir)");
		m_arrList.add("93.Pad 5 (bowed)");
		m_arrList.add("94.Pad 6 (metallic)");
		m_arrList.add("95.Pad 7 (halo)");
		m_arrList.add("96.Pad 8 (sweep)");
		m_arrList.add("97.FX 1 (rain)");
		m_arrList.add("98.FX 2 (soundtrack)");
		m_arrList.add("99.FX 3 (crystal)");
		m_arrList.add("100.FX 4 (atmosphere)");
		m_arrList.add("101.FX 5 (brightness)");
		m_arrList.add("102.FX 6 (goblins)");
		m_arrList.add("103.FX 7 (echoes)");
		m_arrList.add("104.FX 8 (sci-fi)");
		m_arrList.add("105.Sitar");
		m_arrList.add("106.Banjo");
		m_arrList.add("107.Shamisen");
		m_arrList.add("108.Koto");
		m_arrList.add("109.Kalimba");
		m_arrList.add("110.Bag pipe");
		m_arrList.add("111.Fiddle");
		m_arrList.add("112.Shanai");
		m_arrList.add("113.Tinkle Bell");
		m_arrList.add("114.Agogo");
		m_arrList.add("115.Steel Drums");
		m_arrList.add("116.Woodblock");
		m_arrList.add("117.Taiko Drum");
		m_arrList.add("118.Melodic Tom");
		m_arrList.add("119.Synth Drum");
		m_arrList.add("120.Reverse Cymbal");
		m_arrList.add("121.Guitar Fret Noise");
		m_arrList.add("122.Breath Noise");
		m_arrList.add("123.Seashore");
		m_arrList.add("124.Bird Tweet");
		m_arrList.add("125.Telephone Ring");
		m_arrList.add("126.Helicopter");
		m_arrList.add("127.Applause");
		m_arrList.add("128.Gunshot");
		m_arrList.add("129.Drums");
	}

	/**
	 * Reports 0 until loadList has run; the grid never asks getView for a position at or past this
	 * count.
	 */
	public int getCount() {
		return m_arrList.size();
	}

	/**
	 * Returns the label String at that position; a position outside the list makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public Object getItem(int p_nPosition) {
		return m_arrList.get(p_nPosition);
	}

	/**
	 * The row id is the position itself, because the list is only ever appended to and never
	 * reordered.
	 */
	public long getItemId(int p_nPosition) {
		return p_nPosition;
	}

	/**
	 * Fills one row: it inflates or reuses a row view, picks the background image from the
	 * position, then writes the label. Because a recycled row may still show another position's
	 * image and text, both are set on every call.
	 */
	public View getView(int p_nPosition, View convertView, ViewGroup parent) {
		View grid;

		// A null convertView means no recycled row is available, so a new one is inflated from
		// layout_instrument. Passing false keeps the inflated row out of parent, which the grid
		// attaches itself.
		if (convertView == null) {
			grid = LayoutInflater.from(m_Context).inflate(R.layout.layout_instrument, parent, false);
		} else {
			grid = convertView;
		}

		// --- imageforlinegrid ------------------------
		ImageView imageView = grid.findViewById(R.id.imageforlinegrid);

		// background changes every 8 items, cycling through 4 images
		int nType = (p_nPosition / 8) % 4;
		// For example, position 19 gives 19 / 8 = 2 and 2 % 4 = 2, so listbg3. Position 35 gives 4
		// % 4 = 0, so the cycle wraps back to listbg2.
		if (nType == 0)
			imageView.setImageResource(R.drawable.listbg2);
		else if (nType == 1)
			imageView.setImageResource(R.drawable.listbg);
		else if (nType == 2)
			imageView.setImageResource(R.drawable.listbg3);
		else
			imageView.setImageResource(R.drawable.listbg4);

		// --- text1forline ------------------------
		TextView textView1 = grid.findViewById(R.id.text1forline);
		// The position indexes straight into the label list, so row n shows the label that
		// loadList added in position n.
		textView1.setText(m_arrList.get(p_nPosition));

		// The same colour is set on every row, including reused ones.
		textView1.setTextColor(Color.rgb(240, 240, 220));

		return grid;
	}
}
