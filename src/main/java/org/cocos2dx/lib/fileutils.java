/*
 * Copies app assets and input streams to external storage, checks free space, and deletes file
 * trees. All relative names are joined onto the external storage root, and most methods go further
 * into the per-channel folder "Android/data/<channel>". The constructor fixes both path parts,
 * then drops a ".nomedia" marker there. Failures are mostly printed and swallowed rather than
 * thrown.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class fileutils {
    private String SDPATH;  
    private String YAPATH; 
    /**
     * Chunk size in bytes for write2SDFromInput's copy loop.
     */
    private int FILESIZE = 4 * 1024; 
    
    public fileutils(String channel)  
    {   
        SDPATH = this.getSDPATH();   
        YAPATH = "Android/data/"+channel;
        // Must run after both paths are assigned, since checkSD builds its path from them.
        this.checkSD();  
    }  
   
    public static String getSDPATH() 
    {  
    	// The trailing slash lets callers append a relative name directly.
    	return Environment.getExternalStorageDirectory()+"/";
    }  
   
    public String getYAPATH()  
    {  
        return YAPATH;  
    }  
   
    public void checkSD() 
    {  
    	try 
    	{  
    		String path = (new StringBuilder(String.valueOf(SDPATH))).append(YAPATH).append("/.nomedia").toString();
    		System.out.println((new StringBuilder("check SD:")).append(path).toString());
    		File file = new File((new StringBuilder(String.valueOf(SDPATH))).append(YAPATH).append("/.nomedia").toString());  
    		// If the channel folder does not exist yet, this throws IOException, which is caught
    		// below, so no marker is made; an existing marker is left as is.
    		file.createNewFile();
    	} 
    	catch (IOException  e) 
    	{  
    		e.printStackTrace();  
    	}  
    }  
   
    public File createSDFile(String fileName)  
    	throws IOException  
    {  
    	// An existing file is kept, not replaced; a later FileOutputStream on it truncates it.
    	File file = new File((new StringBuilder(String.valueOf(SDPATH))).append(fileName).toString());
    	file.createNewFile(); 
    	return file;  
    }  
   
    public File createSDDir(String dirName)  
    {  
    	System.out.println((new StringBuilder("createsddir:")).append(dirName).toString());
    	File file = new File((new StringBuilder(String.valueOf(SDPATH))).append(dirName).toString());
    	file.mkdirs();  
    	return file;  
    }  
   
    public boolean isFileExist(String fileName)  
    {  
    	File file = new File((new StringBuilder(String.valueOf(SDPATH))).append(fileName).toString());
    	return file.exists();  
    }  
   
    public File write2SDFromInput(String path, String fileName, InputStream input) 
    {
    	OutputStream output = null; 
        File f = null;
        try { 
	        createSDDir(path);
	        // path and fileName are joined with no separator, so path should end in "/": "a/b/" +
	        // "c.png" gives "a/b/c.png".
	        f = createSDFile((new StringBuilder(String.valueOf(path))).append(fileName).toString()); 
	        output = new FileOutputStream(f); 
	        byte[] buffer = new byte[FILESIZE];  
	        do{
	        	int j = input.read(buffer); 
	        	// read returns -1 at end of stream; 0 is also treated as the end here.
	        	if(j <= 0){
	        		output.flush(); 
	        		break;
	        	}
	        	output.write(buffer, 0, j); 
	        }while(true);
        } 
        catch (Exception e) { 
        	e.printStackTrace();
        }  
        finally {  
            // Only the output is closed; the input stream stays open for the caller to close.
            if (output != null) {
                try { 
                    output.close(); 
                } 
                catch (IOException e) { 
                	e.printStackTrace();  
                }
            }
        }  
        return f;
    }     
   
    public boolean hasSDCard()  
    {  
        if(Environment.getExternalStorageState().equals("mounted"))   
        {  
        	File file = Environment.getExternalStorageDirectory();  
        	StatFs sf = new StatFs(file.getPath());  
        	long blockSize = sf.getBlockSize(); 
        	long blockCount = sf.getAvailableBlocks(); 
        	// Both factors are long, so the product cannot overflow int. Example: 4096-byte blocks
        	// × 30000 free = 122,880,000 bytes, above the 104,857,600 (100 MiB) threshold, so the
        	// result is true.
        	long availableSize = blockCount * blockSize;
        	if(availableSize > 100 * 1024 * 1024){
        		return true;  
        	}
        		
        }  
        return false; 
    }  
   
    public boolean hasROM()  
    {  
         // Same 100 MiB test on the internal data partition, with no mount check.
         File file = Environment.getDataDirectory();  
         StatFs sf = new StatFs(file.getPath());  
         long blockSize = sf.getBlockSize();  
         long blockCount = sf.getAvailableBlocks();  
         long availableSize = blockCount * blockSize;
         if(availableSize > 100 * 1024 * 1024){
        	 return true;
         }
        return false;  
    }  
    
    //deletefolder
    public boolean deleteFolder(String path){
    	File file = new File((new StringBuilder(String.valueOf(SDPATH))).append(path).toString());
    	return deleteFolder(file);
    }
    
    public static boolean deleteFolder(File file){
    	 if (file.exists()) {
             if(file.isFile()){
            	 file.delete();
             }else if (file.isDirectory()) {
                 File[] files = file.listFiles();
                 if(files != null){
                 // Children are removed first so the directory is empty when its own delete runs;
                 // their results are ignored.
                 for (int i = 0; i < files.length; i++) {  
                	 deleteFolder(files[i]);
                 }                 
                 }
             } 
             boolean isSuccess = file.delete();
             if (!isSuccess) {
            	 return false;
             }
         }
    	 return true;
    }
    
    public boolean isHaveSDFile(String filename){
    	File f = new File((new StringBuilder(String.valueOf(SDPATH))).append(filename).toString());
    	return f.exists();
    }
    
    public boolean isHaveYAFile(String filename){
    	File f = new File((new StringBuilder(String.valueOf(SDPATH))).append(YAPATH).append("/").append(filename).toString());
    	return f.exists();
    }
    
    public Bitmap getSDBitmap(String filename){
    	Bitmap bmp = BitmapFactory.decodeFile((new StringBuilder(String.valueOf(SDPATH))).append(YAPATH).append("/").append(filename).toString());
    	return bmp;
    }
    
    public void deleteFolderFile(String filePath, boolean deleteThisPath)
    		  throws IOException {
    		  // Takes an absolute path, not one relative to the storage root; a null or empty path
    		  // does nothing.
    		  if (!TextUtils.isEmpty(filePath)) {
    		  File file = new File(filePath);
    		  if (file.isDirectory()) {// 处理目录
    		  File files[] = file.listFiles();
    		  for (int i = 0; i < files.length; i++) {
    		  deleteFolderFile(files[i].getAbsolutePath(), true);
    		  }
    		  }
    		  if (deleteThisPath) {
    		  if (!file.isDirectory()) {// 如果是文件,删除
    		  file.delete();
    		  } else {// 目录
    		  // A directory is removed only if it is empty after its children were processed. With
    		  // deleteThisPath false, the top folder stays but its contents are cleared.
    		  if (file.listFiles().length == 0) {// 目录下没有文件或者目录,删除
    		  file.delete();
    		  }
    		  }
    		  }
    		  }
    	}
    
    public void copyAssets(){
    	
    }
    
    public void copyAssetsFile(Context myContext,String path){
    	try {
    		AssetManager assetManager = myContext.getAssets();  
    		String[] files = assetManager.list(path);
    		// list gives entries for an asset folder and none for a plain file, so a leaf is
    		// copied as a file. The recursion mirrors the asset tree under the channel folder.
    		if (files.length > 0) { //说明是文件夹  
    			File file = new File((new StringBuilder(String.valueOf(SDPATH))).append(YAPATH).append("/").append(path).toString());
    			file.mkdirs(); //创建文件夹  
    			for (String f : files) {
    				String t = (new StringBuilder(String.valueOf(path))).append("/").append(f).toString();
        			
    				copyAssetsFile(myContext,t);
    			}
    		}else{
    			// For a nested asset, its parent folder was made by mkdirs in the caller's
    			// recursive step.
    			InputStream is = assetManager.open(path);
        		FileOutputStream fos =new FileOutputStream(new File((new StringBuilder(String.valueOf(SDPATH))).append(YAPATH).append("/").append(path).toString())); 
        		byte[] buffer = new byte[1024];  
        		int byteCount=0;  
        		while((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节    
        			fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流    
        		}    
        		is.close();
        		fos.close();
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	} 
    }
    public void copyAssetsOneFile(Context myContext,String name){
    	try {
    		String []str =name.split("/");
    		String path = ""; 
    		// The first segment is skipped and the last is the file name. Example: "x/a/b/c.png"
    		// gives path "a/b/" and fname "c.png". Asset "a/b/c.png" is copied to
    		// "<root>Android/data/<channel>/a/b/c.png".
    		String fname = str[str.length-1];
    		if(str.length > 0){
    			for(int i = 1; i < str.length-1; i++){
    				path = (new StringBuilder(String.valueOf(path))).append(str[i]).append("/").toString();
    			}
    			// createSDDir is relative to the storage root, so the channel folder is prefixed
    			// here.
    			createSDDir((new StringBuilder(String.valueOf(getYAPATH()))).append("/").append(path).toString());
    		}
    		AssetManager assetManager = myContext.getAssets();  
    
    		// With no slash in name, path stays "" and the asset name is used as is.
    		InputStream is = assetManager.open((new StringBuilder(String.valueOf(path))).append(fname).toString());
    		FileOutputStream fos =new FileOutputStream(new File((new StringBuilder(String.valueOf(SDPATH))).append(YAPATH).append("/").append(path).append(fname).toString())); 
    		byte[] buffer = new byte[1024];  
    		int byteCount=0;  
    		while((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节    
    			fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流    
    		}    
    		is.close();
    		fos.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} 
    }
}
