/*
 * Fetches ad images over HTTP GET with a 15 s connect timeout. It keeps copies in an SD-card cache
 * keyed by the URL's last path segment, so a later request for the same name is decoded from disk.
 * There are two parallel paths: getBitmap with saveBitmapToSd uses /sdcard/adsdk/cache/ and
 * reports errors under the caller's ad id, while loadBitmap with saveBitmap uses
 * /sdcard/adkit/cache/ and Config.defaultAdId. openStream returns a raw stream for GIF decoding.
 * Failures go onto the caller's LogBatch as AdError codes, and an IOException that escapes is
 * rethrown unchecked through sneakyThrow.
 */
package com.dorlavo.momark.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import com.dorlavo.momark.ad.LogBatch;
import com.dorlavo.momark.model.AdError;

/**
 * 加载网络图片
 */
public class BitmapDownloader {

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile BitmapDownloader instance;
	/**
	 * Reassigned by each download or save call on the shared instance, and read right after being
	 * set.
	 */
	private URL url;
	private InputStream inputStream;

	/**
	 * The unlocked test skips the lock once the instance exists; the test inside the lock stops
	 * two threads that both saw null from each building one.
	 */
	public static BitmapDownloader getInstance() {
		if (instance == null) {
			synchronized (BitmapDownloader.class) {
				if (instance == null) {
					instance = new BitmapDownloader();
				}
			}
		}
		return instance;
	}

	public final Bitmap getBitmap(int adId, String urlStr, int typeTag,
			LogBatch callback) {
		HttpURLConnection conn = null;
		try {
			String filePath = "/sdcard/adsdk/cache/" + getFileName(urlStr);

			Bitmap bitmap;
			if (new File(filePath).exists()) {
				// decodeFile gives null for a file it cannot decode, and that null is returned to
				// the caller.
				bitmap = BitmapFactory.decodeFile(filePath);
			} else {
				url = new URL(urlStr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(15 * 1000);
				conn.connect();
				if (conn == null) {
					Logger.log("acme.adsdk", " DownLoadBitmap.getBitmap 40015:conn image is null,can not get InputStream");
					AdError error = new AdError(adId, 40015);
					callback.add(error);
					return null;
				}
				// 正常获取到网络上的图片
				byte[] b = readBytes(conn.getInputStream());
				if (b == null) {
					Logger.log("acme.adsdk", " DownLoadBitmap.getBitmap 40023:getBytes return null");
					AdError error = new AdError(adId, 40023);
					callback.add(error);
					return null;
				}
				// decodeByteArray gives null for bytes that are not an image; saveBitmapToSd then
				// returns without caching anything.
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				// 将bitmap保存在本地
				saveBitmapToSd(adId, bitmap, urlStr, typeTag, callback);
			}
			// 关闭连接
			if (inputStream != null) {
				inputStream.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
			return bitmap;
		} catch (IOException e) {
			// Rethrown unchecked, so the signature declares no IOException, yet callers still
			// receive the original IOException object at run time.
			throw BitmapDownloader.<RuntimeException>sneakyThrow(e);
		} finally {
			// disconnect also closes the connection's input stream
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Reads the stream to its end in 1 KB chunks and returns all the bytes; an empty stream yields
	 * an empty array, not null. The stream is not closed here.
	 */
	private static byte[] readBytes(InputStream inStream) throws IOException {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
			outSteam.flush();
		}
		byte[] data = outSteam.toByteArray();
		outSteam.close();
		return data;
	}

	/**
	 * Returns the live response stream for the caller to read and close; the connection is not
	 * disconnected here. A malformed URL is queued as 40006 and other I/O errors as 40004, both
	 * under Config.defaultAdId, and null is returned.
	 */
	public final InputStream openStream(String urlStr, LogBatch callback) {
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15 * 1000);
			conn.connect();
			InputStream is = conn.getInputStream();
			return is;
		} catch (MalformedURLException e) {
			Logger.logException("acme.adsdk",
					" DownLoadBitmap.getInputStream 40006:downloadbitmap malformedURLException.", e);
			callback.add(new AdError(Config.defaultAdId, 40006));
		} catch (IOException e) {
			Logger.logException("acme.adsdk", " DownLoadBitmap.getInputStream 40004:downloadbitmap iOException.", e);
			callback.add(new AdError(Config.defaultAdId, 40004));
		}
		return null;
	}

	/**
	 * 保存到本地
	 */
	private void saveBitmapToSd(final int adId, Bitmap bm, String url,
			int typeTag, LogBatch callback) {
		// A null bitmap, from a failed decode, returns before any network or file work.
		if (bm == null) {
			return;
		}
		InputStream in = null;
		BufferedInputStream bis = null;
		HttpURLConnection conn = null;
		try {
			// A second GET of the same URL with a 5 s timeout, so that tag 5 can copy the original
			// bytes. Its failures are only printed and leave bis null.
			this.url = new URL(url);
			conn = (HttpURLConnection) this.url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			conn.connect();
			in = conn.getInputStream();
			bis = new BufferedInputStream(in);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		// 判断sdcard上的空间
		String s = getFileName(url);
		String filePath = "/sdcard/adsdk/cache/";
		// The trim runs before this image is written, so the limit is checked only against files
		// already in the directory.
		trimCache(filePath);
		if (!new File(filePath).exists()) {
			new File(filePath).mkdirs();
		}
		// The directory already ends in '/', so this gives /sdcard/adsdk/cache//a.png, which
		// java.io.File normalizes to the same path getBitmap checks.
		filePath += "/" + s;

		File file = new File(filePath);
		OutputStream os = null;
		try {
			// type tag 5 copies the second download: when it failed there is nothing to cache
			if (typeTag == 5 && bis == null) {
				return;
			}
			// type tag 7: nothing is written to the cache
			if (typeTag != 7) {
				// createNewFile does nothing if the file exists, and the FileOutputStream then
				// truncates it.
				file.createNewFile();
				os = new FileOutputStream(file);
			}
			// Only tags 5 and 6 write data; any other tag except 7 leaves the created file empty.
			if (typeTag == 5) {
				byte[] temp = new byte[1024];
				int len;
				while ((len = bis.read(temp)) != -1) {
					os.write(temp, 0, len);
					os.flush();
				}
			} else if (typeTag == 6) {
				// Tag 6 re-encodes the decoded bitmap as JPEG at quality 100, whatever the
				// downloaded format was.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
			}
			if (os != null) {
				os.close();
			}
		} catch (FileNotFoundException e) {
			// A file that cannot be opened is reported as 40009 and other write errors as 40008,
			// both with the caller's adId.
			Logger.logException(
					"acme.adsdk",
					" DownLoadBitmap.saveBmpToSd 40009:save picture do not find file.", e);
			AdError error = new AdError(adId, 40009);
			callback.add(error);
		} catch (IOException e) {
			Logger.logException("acme.adsdk", " DownLoadBitmap.saveBmpToSd 40008:create picture cache dir error.", e);
			AdError error = new AdError(adId, 40008);
			callback.add(error);
		} finally {
			// Every stream is closed again here on all paths; a second close on these streams has
			// no further effect.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 从URL中获取文件名，以便在本地保存的时候使用
	 */
	private static String getFileName(String url) {
		String temp[] = url.split("/");
		return temp[temp.length - 1];
	}

    /**
     * Same download-and-cache flow as getBitmap, but it uses the /sdcard/adkit/cache/ directory,
     * files errors under Config.defaultAdId, logs through FileLogger and saves through saveBitmap.
     */
    public Bitmap loadBitmap(String imgUrl,int imgType,final LogBatch callback) {
        HttpURLConnection conn = null;
        try {
            Bitmap bitmap = null;
            
            // check the SD card cache before downloading
            String filename = "/sdcard/adkit/cache/"+fileNameFromUrl(imgUrl);
            
            File file = new File(filename);
            if(file.exists()) {
                bitmap = BitmapFactory.decodeFile(filename);
            }
            else {
                byte[] readInputBuffer = null;
                
                url = new URL(imgUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(1000 * 15);
                conn.connect();
              
                if(conn != null) {
                    readInputBuffer = readBytes(conn.getInputStream());
                }
                else {
                    FileLogger.logMessage(" DownLoadBitmap.getBitmap 40015:conn image is null,can not get InputStream");
                    AdError error = new AdError(Config.defaultAdId, 40015);
                    callback.add(error);
                    return null;
                }
            
                if(readInputBuffer != null) {
                    bitmap = BitmapFactory.decodeByteArray(readInputBuffer, 0, readInputBuffer.length);
                }
                else {
                    FileLogger.logMessage(" DownLoadBitmap.getBitmap 40023:getBytes return null");
                    AdError error = new AdError(Config.defaultAdId, 40023);
                    callback.add(error);
                    return null;
                }
            
                saveBitmap(bitmap, imgUrl,imgType,callback);
            }

            if(inputStream != null) {
                inputStream.close();
            }
        
            if(conn != null) {
                conn.disconnect();
            }
          
            return bitmap;
        }
        catch (IOException e) {
            throw BitmapDownloader.<RuntimeException>sneakyThrow(e);
        }
        finally {
            // disconnect also closes the connection's input stream
            if(conn != null) {
                conn.disconnect();
            }
        }
    }
    
    /**
     * Writes the cache file for imgUrl; a null bitmap or unmounted storage writes nothing. Unlike
     * saveBitmapToSd, the mounted check comes before any network access, and tag 5 opens its own
     * stream with URL.openStream to copy the original bytes through a 2 KB buffer.
     */
    private void saveBitmap(Bitmap bitmap,String imgUrl, int imgType,final LogBatch callback)
    {
        InputStream is = null;
        BufferedInputStream bis = null;
        HttpURLConnection conn = null;
      
        if(bitmap == null) {
            return;
        }
        
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
          return;
        }
        
        String fileName = fileNameFromUrl(imgUrl);
        String filePath = "/sdcard/adkit/cache/";
        
        trimCache(filePath);
        
        if(!(new File(filePath)).exists()){
            new File(filePath).mkdirs();
        }
            
        File dirFile = new File(filePath+"/"+fileName);
            
        OutputStream outStream = null;
        try {
            // type 7 writes no file, type 5 copies the raw bytes, type 6 stores the bitmap as JPEG
            if(imgType != 7) {
            	dirFile.createNewFile();
                outStream = new FileOutputStream(dirFile);
            }
            
            if(imgType == 5) {
            	URL url = new URL(imgUrl);
                bis = new BufferedInputStream(url.openStream());
                // bos wraps outStream, so closing bos flushes the buffered tail and also closes
                // the file stream.
                BufferedOutputStream bos = new BufferedOutputStream(outStream);
                
                byte next[] = new byte[2048];
                int len;
                while((len = bis.read(next)) != -1) {
                	bos.write(next, 0, len);
                }
                
                bis.close();
                bos.close();
            }
            else if(imgType == 6) {
            	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            }
            
            if(outStream != null) {
                outStream.close();
            }
        }
        catch(FileNotFoundException e) {
            // Each failure returns after queuing its code, and the finally block still runs to
            // close what was opened.
            FileLogger.logException(" DownLoadBitmap.saveBmpToSd 40009:save picture do not find file.", e);
            AdError error = new AdError(Config.defaultAdId, 40009);
            callback.add(error);
            return;
        }
        catch(IOException e) {
            FileLogger.logException(" DownLoadBitmap.saveBmpToSd 40008:create picture cache dir error.", e);
            AdError error = new AdError(Config.defaultAdId, 40008);
            callback.add(error);
            return;
        }
        finally {
            try {
                if(outStream != null) {
                    outStream.close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            
            try {
                if(bis != null) {
                    bis.close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            
            try {
                if(is != null) {
                    is.close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
            
            if(conn != null) {
                conn.disconnect();
            }
            
        }
    }
    
    /**
     * 缓存目录中文件的总大小超过上限（Config.cacheLimitMb MB）时删除这些文件
     */
    private static void trimCache(String filePath) {
        // listFiles returns null for a missing directory, which counts as size 0 and deletes
        // nothing. The 1024L keeps the product in long arithmetic. Example: with cacheLimitMb 2
        // the limit is 2,097,152 bytes, and at 2,097,153 bytes every entry is deleted, not just
        // the oldest. With cacheLimitMb at its default 0, any cached byte clears the directory.
        File[] cached = new File(filePath).listFiles();
        long size = 0;
        for(int i = 0; cached != null && i < cached.length; i++) {
            size += cached[i].length();
        }
        if(size > Config.cacheLimitMb*1024L*1024) {
            for(int i = 0; i < cached.length; i++) {
                cached[i].delete();
            }
        }
    }
    
    /**
     * Same rule as getFileName: the last non-empty segment after splitting on '/'. The one-element
     * initial array is replaced at once by split's result.
     */
    private String fileNameFromUrl(String url) {
        String[] imgName = {""};
        imgName = url.split("/");
        return imgName[(imgName.length - 1)];
    }

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, and the unchecked cast is erased,
		// so the checked exception propagates unchanged. The RuntimeException return type lets
		// callers write throw sneakyThrow(e), so the compiler sees that path end.
		throw (T) thrown;
	}
}
