/*
 * Keeps HTTP response strings as files on external storage, one file per key. A key becomes the
 * EncryptUtils MD5 string of it plus "_o", appended to OK_CACHE_PATH. getCache reads that file
 * synchronously, setCache replaces it on an RxJava io thread, and clearCache deletes the whole
 * directory. Because the write is asynchronous, a getCache right after setCache for the same key
 * can still see the old file or none.
 */
package main.opalyer.network.OrgOkhttp.Cache;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.rbrs.OWRFile;
import main.opalyer.rbrs.utils.EncryptUtils;
import main.opalyer.rbrs.utils.FileUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OkHttpCache {

    /**
     * Seven days in seconds: 60*60*24*7 = 604800.
     */
    public static  final int MAX_CACHE_TIME=60*60*24*7;
    public static final String OK_CACHE_PATH= Environment.getExternalStorageDirectory() + "/AvgOrange/httpcache/";
    private static String TAG = OkHttpCache.class.getSimpleName();
    /**
     * Suffix on the MD5 file name; getCache and setCache must use the same one to find each
     * other's files.
     */
    public static final String FILE_EX="_o";

    /**
     * Returns "" when no file exists or when hashing or reading throws, so callers treat an empty
     * string as a miss.
     */
    public static String getCache(String key){
        String content="";
        try{
            OLog.d(TAG,"getCache key"+key);
            String encryMD5Name= EncryptUtils.encryptMD5ToString(key)+FILE_EX;
            String cpath=OK_CACHE_PATH +encryMD5Name;
            if(FileUtils.isFileExists(cpath)){
                OWRFile owrFile=new OWRFile(cpath);
                content=owrFile.read_string();
                OLog.d(TAG,content);
            }
        }catch (Exception e){
            e.printStackTrace();
            content="";
        }
        return content;
    }

    /**
     *
     * @param content json string
     * @param key url
     */

    public static void setCache(final String key,final String content){
        try{
            OLog.d(TAG,"setCache key"+key);
            Observable.just(content)
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            String cPath=null;
                            try{
                                String encryMD5Name=EncryptUtils.encryptMD5ToString(key)+FILE_EX;
                                cPath=OK_CACHE_PATH +encryMD5Name;
                                if(FileUtils.isFileExists(cPath)){
                                    FileUtils.deleteDir(cPath);
                                }

                                List<Byte> comBin=new ArrayList<>();
                                OWRFile.writeString(s,comBin);
                                OWRFile.writeFile(cPath,comBin);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // The path goes to the subscriber only for logging. It stays null when
                            // hashing threw before cPath was set, and write errors are only
                            // printed, never reported to the caller of setCache.
                            return cPath;
                        }
                    })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                            OLog.d(TAG,"setCache success"+s+"_context:"+s);
                            }
                        });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void clearCache(){
        FileUtils.deleteDir(OK_CACHE_PATH);
    }
}
