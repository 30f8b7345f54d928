package com.dorlavo.momark.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dorlavo.momark.callback.DownloadCallback;
import com.dorlavo.momark.callback.error.DownloadError;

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
import java.net.URL;

/**
 * Loads images, taking them from the SD card cache when present and downloading them otherwise.
 *
 */
public class BitmapDownloader {
    private URL url;
    private InputStream stream;
    private static BitmapDownloader instance;
    
    public static BitmapDownloader getInstance(){
    	if(instance==null){
    		synchronized (BitmapDownloader.class) {
				if(instance==null){
					instance = new BitmapDownloader();
				}
			}
    	}
    	return instance;
    }
    
    public Bitmap loadBitmap(String imgUrl,int imgType,final DownloadCallback callback) {
        try {
            HttpURLConnection conn = null;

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
                    DownloadError error = new DownloadError(40015);
                    callback.onError(error);
                    return null;
                }
            
                if(readInputBuffer != null) {
                    bitmap = BitmapFactory.decodeByteArray(readInputBuffer, 0, readInputBuffer.length);
                }
                else {
                    FileLogger.logMessage(" DownLoadBitmap.getBitmap 40023:getBytes return null");
                    DownloadError error = new DownloadError(40023);
                    callback.onError(error);
                    return null;
                }
            
                saveBitmap(bitmap, imgUrl,imgType,callback);
            }

            if(stream != null) {
                stream.close();
            }
        
            if(conn != null) {
                conn.disconnect();
            }
          
            return bitmap;
        }
        catch (IOException e) {
            throw BitmapDownloader.<RuntimeException>sneakyThrow(e);
        }
    }
    
    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte[] buffer = (byte[])null;
        buffer = new byte[1024];
        int len = -1;
      
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
            outputStream.flush();
        }
        byte[] data = outputStream.toByteArray();
      
        if(outputStream != null) {
        	outputStream.close();
        }
      
        return data;
    }
    
    public InputStream openStream(String imgUrl,final DownloadCallback callback) {
        HttpURLConnection conn = null;
        InputStream stream = null;
      
        try {
            url = new URL(imgUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(1000 * 15);
            conn.connect();
        
            stream = conn.getInputStream();
        }
        catch (MalformedURLException e) {
            FileLogger.logException(" DownLoadBitmap.getInputStream 40006:downloadbitmap malformedURLException.", e);
            DownloadError error = new DownloadError(40006);
            callback.onError(error);
        }
        catch (IOException e) {
            FileLogger.logException(" DownLoadBitmap.getInputStream 40004:downloadbitmap iOException.", e);
            DownloadError error = new DownloadError(40004);
            callback.onError(error);
        }
    
        return stream;
    }
    
    private void saveBitmap(Bitmap bitmap,String imgUrl, int imgType,final DownloadCallback callback)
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
        
        if((new File(filePath).length()) > Config.cacheLimitMb*1024*1024) {
        	new File(filePath).delete();
        }
        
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
                BufferedInputStream gifStream = new BufferedInputStream(url.openStream());
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirFile));
                
                byte next[] = new byte[2048];
                int len;
                while((len = gifStream.read(next)) != -1) {
                	bos.write(next, 0, len);
                }
                
                gifStream.close();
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
            FileLogger.logException(" DownLoadBitmap.saveBmpToSd 40009:save picture do not find file.", e);
            DownloadError error = new DownloadError(40009);
            callback.onError(error);
            return;
        }
        catch(IOException e) {
            FileLogger.logException(" DownLoadBitmap.saveBmpToSd 40008:create picture cache dir error.", e);
            DownloadError error = new DownloadError(40008);
            callback.onError(error);
            return;
        }
        finally {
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
    
    private String fileNameFromUrl(String url) {
        String[] imgName = {""};
        imgName = url.split("/");
        return imgName[(imgName.length - 1)];
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
