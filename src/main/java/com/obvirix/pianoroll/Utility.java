/*
 * Keeps one shared holder for the app's Context, Resources and UI Handler, and adds static helpers
 * for random numbers, file copying, image loading, MIDI patching and hashing. Setup code is
 * expected to call setContext, setResource and setHandler on the instance from getInstance before
 * anything uses them. The show* and playMIDI methods send integer message codes to that Handler,
 * so the receiving handler decides what each code does. The MIDI copy methods read a whole file
 * into memory, patch header or track bytes at fixed offsets, then write the result.
 */
package com.obvirix.pianoroll;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Utility {
	private static Utility s_instance = null;
	private Context m_Context;
	private Resources m_Resource;
	private static Random s_rand = new Random();
	private Handler m_handler;
	
	public Utility() {
		
	}
	
	/**
	 * Creates the shared instance the first time it is asked for and returns that same object
	 * afterwards, so the setters' values are seen by every caller.
	 */
	public static Utility getInstance() {
		if(s_instance == null) {
			s_instance = new Utility();
		}
		return s_instance;
	}
	
	public void setContext(Context p_Context) {
		m_Context = p_Context;
	}
	
	public void setResource(Resources p_Resources) {
		m_Resource = p_Resources;
	}
	
	
	public Context getContext() {
		return m_Context;
	}
	
	public void setHandler(Handler p_handler) {
		m_handler = p_handler;
	}
	
	public Handler getHandler() {
		return m_handler;
	}

	public void showStartup() {
		m_handler.sendEmptyMessage(0); //showStartupView()
	}
	
	public void showQuickList() {  
		m_handler.sendEmptyMessage(1); //showQuickList()
	}

	public void showBrowse() {
		m_handler.sendEmptyMessage(2); //showFileBrowse
	}
	
	public void showOption() {
		m_handler.sendEmptyMessage(3);
	}
	
	public void showPDS() {
		m_handler.sendEmptyMessage(4); //showPDS()
	}
	
	/**
	 * Passes the flag as arg1, 1 for true and 0 for false, because a Message carries only ints;
	 * the handler reads it alongside code 8.
	 */
	public void showFileListView(boolean p_bFromTop) {
		Message msg = new Message();
		msg.what = 8;	//showFileListView
		if(p_bFromTop)
			msg.arg1 = 1;
		else
			msg.arg1 = 0;
		m_handler.sendMessage(msg);
	}
	
	public void showDisplayView() {
		m_handler.sendEmptyMessage(10);	//showDisplayView
	}

	public void playMIDI() {
		m_handler.sendEmptyMessage(20);	//playMIDI
	}
	
	public static int getRandomInt() {
		int nRand = s_rand.nextInt();
		if(nRand < 0)
			nRand= -nRand;

		return nRand;
	}
	
	/**
	 * The result lies in [min, max): for min 3 and max 7, nextInt(4) gives 0..3, shifted to 3..6.
	 * max must be greater than min, or nextInt throws on a non-positive bound.
	 */
	public static int getRandomInt(int p_nMin, int p_nMax) {
		return s_rand.nextInt(p_nMax-p_nMin) + p_nMin;	
	}

	/**
	 * Copies with one channel transferTo call sized from the source. Any exception is printed and
	 * yields false. Each close sits in its own try, so one failing close does not stop the others.
	 */
	public static boolean fastCopy(String source, String target) {
		  boolean bResult = false;
		  File sourceFile = new File(source) ;
		  FileInputStream fileIn = null;
		  FileOutputStream fileOut = null;
		  FileChannel fcin = null ;
		  FileChannel fcout = null ;
		  try {
				  fileIn = new FileInputStream(sourceFile);
				  fileOut = new FileOutputStream(target);
		          fcin = fileIn.getChannel();
		          fcout = fileOut.getChannel();
		          //Do copy file.
		          long size = fcin.size();
		          fcin.transferTo(0, size, fcout);
		          bResult = true;
		  } catch (Exception e) {
			  	e.printStackTrace() ;
		  }finally {
			  try {
				  if (fcout != null)
					  fcout.close() ;
			  } catch (IOException e) {}
			  try {
				  if (fcin != null)
					  fcin.close() ;
			  } catch (IOException e) {}
			  try {
				  if (fileOut != null)
					  fileOut.close() ;
			  } catch (IOException e) {}
			  try {
				  if (fileIn != null)
					  fileIn.close() ;
			  } catch (IOException e) {}
		  }
		  return bResult;
	}
	
	
	/**
	 * Opens the name as an asset path, not a resource id. A missing asset returns null. inScaled
	 * false keeps the decoded pixel size as stored, with no density scaling.
	 */
	public Bitmap loadImageFromResource (String p_StrFile) {
		InputStream is = null;
		Bitmap bitmap = null;

		try{
			is = m_Resource.getAssets().open(p_StrFile);
		} 
		catch(IOException e){
			is = null;
		}
		
		if (is != null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inScaled = false;

			bitmap = BitmapFactory.decodeStream(is, null, option);
			try { is.close(); } catch (IOException e) {}
		}
		return bitmap;
	}

	/**
	 * Decodes like the one-argument version, then scales only when either dimension differs from
	 * the requested size, so a bitmap that already matches is returned as decoded.
	 */
	public Bitmap loadImageFromResource (String p_StrFile, int p_nWidth, int p_nHeight) {
		InputStream is = null;
		Bitmap BitmapResult = null;
		
		try{
			is = m_Resource.getAssets().open(p_StrFile);
		} 
		catch(IOException e){
			is = null;
		}
		
		if (is != null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inScaled = false;
			
			BitmapResult = BitmapFactory.decodeStream(is, null, option);
			try { is.close(); } catch (IOException e) {}
			
			if ( (BitmapResult.getWidth() != p_nWidth) || (BitmapResult.getHeight() != p_nHeight) ) {
				BitmapResult = resizeBitmap(BitmapResult, p_nWidth, p_nHeight);
			}
		}
		return BitmapResult;
	}

	
	
	public Bitmap resizeBitmap(Bitmap p_Bitmap, int p_nWidth, int p_nHeight) {
		return Bitmap.createScaledBitmap(p_Bitmap, p_nWidth, p_nHeight, true);
	}
	
	/**
	 * Drops the last four characters, expected to be an extension such as ".png", so "key.png"
	 * looks up the drawable "key". getIdentifier returns 0 when no such drawable exists; that case
	 * and names of four characters or fewer are logged and give null.
	 */
	public Bitmap loadImage (String p_StrFile) {
		
		if (p_StrFile.length() > 4) {
			String StrFile = p_StrFile.substring(0,p_StrFile.length()-4);

			int resID = m_Resource.getIdentifier(StrFile , "drawable", m_Context.getPackageName());  

			if ( resID != 0 ) {
				return BitmapFactory.decodeResource(m_Resource, resID);
			}
		}
		Log.d("Image Load Error", p_StrFile);
		return null;
	}

	/**
	 * If the package lookup fails, StrDataDir still holds the package name, so the File returned
	 * is a path relative to the working directory.
	 */
	public File getProgramDataFolder() {
		PackageManager packageManager = m_Context.getPackageManager();
		String StrDataDir = m_Context.getPackageName();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(StrDataDir, 0);
			StrDataDir = packageInfo.applicationInfo.dataDir;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return new File(StrDataDir);
	}

	public static boolean copyFile(File p_srFile, File p_dtFile){
		boolean bResult = false;
		FileInputStream in = null;
		FileOutputStream out = null;
		try{
			in = new FileInputStream(p_srFile);
			out = new FileOutputStream(p_dtFile);

			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) {}
			try { if (out != null) out.close(); } catch (IOException e) {}
		}
		return bResult;
    }

	/**
	 * Loads the whole input into arrData, sized from the file length; the loop stops early at end
	 * of file. Per the MIDI layout, the 14-byte header is followed by the first track chunk, whose
	 * tag sits at 14..17 and big-endian length at 18..21.
	 */
	public static boolean fileCopyWithExtraMidi(File p_InFile, File p_OutFile) {
		boolean bResult = true;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		int nDataLen = (int)p_InFile.length();
		byte[] buffer = new byte[4096];
		byte[] arrData = new byte[nDataLen];

		try {
			fis = new FileInputStream(p_InFile);
			fos = new FileOutputStream(p_OutFile);

			int done = 0;
			while (done < nDataLen) {
				int read = fis.read(buffer);
				if (read == -1)
					break;
				System.arraycopy(buffer, 0, arrData, done, read);
				done += read;
			}

			if ( (nDataLen > 30) && 
				 ( (arrData[14] == 'M') && (arrData[15] == 'T') && (arrData[16] == 'r') && (arrData[17] == 'k') ) ) {

				// Adds 4 to the chunk length because four bytes are inserted right after it; a
				// length of 100 becomes 104, written back as 00 00 00 68.
				int nSize = ((arrData[18]&0xff)<<24) | ((arrData[19]&0xff)<<16) | ((arrData[20]&0xff)<<8) | (arrData[21]&0xff);
				nSize += 4;
				arrData[18] = (byte) (nSize >>> 24);
				arrData[19] = (byte) (nSize >> 16 & 0xff);
				arrData[20] = (byte) (nSize >> 8 & 0xff);
				arrData[21] = (byte) (nSize & 0xff);
	
				byte[] arrNoteOn = { 0, (byte)0x99, 0x39, 0x01 };
				// Writes the header and track length, then the inserted bytes, then the original
				// track data, so the new bytes begin the first track.
				fos.write(arrData, 0, 22);
				fos.write(arrNoteOn, 0, arrNoteOn.length);
				fos.write(arrData, 22, nDataLen-22);
			} else {
				// Files too short or without the tag at offset 14 are copied unchanged.
				fos.write(arrData, 0, nDataLen);
			}

			fos.flush();
			fos.close();
			fis.close();
		} catch (IOException e) {
			bResult = false;
		} finally {
			try { if (fis != null) fis.close(); } catch (IOException e) {}
			try { if (fos != null) fos.close(); } catch (IOException e) {}
		}
		return bResult;
	}

	/**
	 * Same patching as fileCopyWithExtraMidi, but it first reads the format at offset 8 and the
	 * track count at offset 10. Format 1 files get an extra track appended and a track count
	 * raised by one. The returned string names the branch taken, and stays empty if an IOException
	 * occurs.
	 */
	public static String fileCopyWithExtraMidiNew(File p_InFile, File p_OutFile) {
		String StrResult = "";
		FileInputStream fis = null;
		FileOutputStream fos = null;
		int nTrackCount;

		int nDataLen = (int)p_InFile.length();
		byte[] buffer = new byte[4096];
		byte[] arrData = new byte[nDataLen];

		try {
			fis = new FileInputStream(p_InFile);
			fos = new FileOutputStream(p_OutFile);

			int done = 0;
			while (done < nDataLen) {
				int read = fis.read(buffer);
				if (read == -1)
					break;
				System.arraycopy(buffer, 0, arrData, done, read);
				done += read;
			}

			int nType = bytesToInt(arrData,8,2);
			nTrackCount = bytesToInt(arrData,10,2);
			if(nType==1){	//type-1 file - multi-track
				nTrackCount ++;	//one more track in the header
				// Stores the new count big-endian over the two header bytes it was read from; a
				// count of 3 becomes 00 04.
				arrData[10] = (byte)((nTrackCount>>8)&0xff);
				arrData[11] = (byte)(nTrackCount&0xff);
				//append the extra track at the end
				byte arrNewTrack[] = {0x4D,0x54,0x72,0x6B,0x00,0x00,0x00,0x12,0x00,(byte)0xff,0x03,0x00,0x01,(byte)0xc0,0x00,0x02,(byte)0x90,0x43,0x02,0x78,0x43,0x01,0x00,(byte)0xff,0x2f,0x00};
				fos.write(arrData, 0, 22);
				fos.write(arrData, 22, nDataLen-22);
				fos.write(arrNewTrack, 0, arrNewTrack.length);
				StrResult += "Type 1";
			}
			else if ( (nDataLen > 30) &&
				 ( (arrData[14] == 'M') && (arrData[15] == 'T') && (arrData[16] == 'r') && (arrData[17] == 'k') ) ) {
				int nSize = ((arrData[18]&0xff)<<24) | ((arrData[19]&0xff)<<16) | ((arrData[20]&0xff)<<8) | (arrData[21]&0xff);
				nSize += 4;
				arrData[18] = (byte) (nSize >>> 24);
				arrData[19] = (byte) (nSize >> 16 & 0xff);
				arrData[20] = (byte) (nSize >> 8 & 0xff);
				arrData[21] = (byte) (nSize & 0xff);
	
				byte[] arrNoteOn = { 0, (byte)0x99, 0x39, 0x01 };
				fos.write(arrData, 0, 22);
				fos.write(arrNoteOn, 0, arrNoteOn.length);
				fos.write(arrData, 22, nDataLen-22);
				StrResult += "Type 2-1";
			} else {
				fos.write(arrData, 0, nDataLen);
				StrResult += "Type 2-2";
			}

			fos.flush();
			fos.close();
			fis.close();
		} catch (IOException e) {
		} finally {
			try { if (fis != null) fis.close(); } catch (IOException e) {}
			try { if (fos != null) fos.close(); } catch (IOException e) {}
		}
		return StrResult;
	}

	/**
	 * Reads len bytes from off as an unsigned big-endian number: bytes 00 03 at offsets 10 and 11
	 * give 0 shifted by 8 plus 3, which is 3. Each byte is masked with 0xFF so values above 0x7F
	 * are not sign-extended.
	 */
	public static int bytesToInt(byte[] buff, int off, int len) {
		int n = 0;
		int s = 0;
		for (int i = off + len - 1; i >= off; --i, s += 8) {
			n += (buff[i] & 0x000000FF) << s;
		}
		return n;
	}
	
	/**
	 * True only on API levels below 11.
	 */
	public boolean isUnderHoneycomb() { 
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { 
			return true ;
		}
		return false ; 
	} 


	/**
	 * Returns the Download folder under external storage when it exists or mkdir creates it;
	 * otherwise it returns the storage root itself.
	 */
	public static String getDownloadPath() { 
		String StrPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String StrDownloadPath;
		File dirFile ;

		StrDownloadPath = StrPath + "/Download";
		dirFile = new File(StrDownloadPath);

		if (dirFile.exists() || dirFile.isDirectory()) {
			StrPath = StrDownloadPath;
		} else{
			if(!dirFile.exists()){
				if(dirFile.mkdir()){
					StrPath = dirFile.getAbsolutePath(); 
				}
			}
		}

		return StrPath;
	}
	
	/**
	 * Needs setContext to have been called, since the toast is built from m_Context.
	 */
	public void showText(String p_String) {
		Toast.makeText(m_Context, p_String, Toast.LENGTH_SHORT).show();
	}

	public void showTextLong(String p_String) {
		Toast.makeText(m_Context, p_String, Toast.LENGTH_LONG).show();
	}

	 public static boolean isFileExist(File file) {
		 boolean bResult = false;
	      
		 if(file != null && file.exists()) {
			 bResult = true;
	      }
	       return bResult;
	 }


	 /**
	  * Hashes the string's bytes in the platform default charset and renders the digest as a
	  * positive BigInteger in base 16, without zero padding. Returns null only if the MD5
	  * algorithm is unavailable.
	  */
	 public static String getMD5Hash(String input){
		String hash = null;
		try {
	    	MessageDigest digest = MessageDigest.getInstance("MD5");
	    	byte[] bytes = input.getBytes();
	    	digest.update(bytes, 0, bytes.length);
	    	bytes = digest.digest();
	    	hash = new BigInteger(1, bytes).toString(16);
		} catch (NoSuchAlgorithmException e) {
	    	e.printStackTrace();
		}
		return hash;
	}


	/**
	 * Multiplies by the screen density and adds 0.5 before truncating, which rounds to nearest: 10
	 * dp at density 1.5 gives 15.5, truncated to 15.
	 */
	public int getPXFromDP(int dp) {
		float scale = m_Resource.getDisplayMetrics().density;
		return (int) (dp*scale + 0.5f);
	}
	
}
