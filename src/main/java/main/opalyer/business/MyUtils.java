/*
 * Holds static file helpers: one closes streams, one reads a file through OWRFile, and one keeps
 * per-item purchase counters in a JSON file. writeFlowers reads the counter file with ReadFile,
 * raises one counter and writes the whole object back through OWRFile.
 */
package main.opalyer.business;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import main.opalyer.rbrs.OWRFile;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUtils{
    /**
     * 关闭IO工具
     *
     * @param closeables
     */
    public static void closeIO(Closeable... closeables)
    {
        // Null or zero-length varargs return at once, and null entries are skipped. The first
        // IOException is printed and ends the loop, so closeables after it are not closed.
        if (null == closeables || closeables.length <= 0)
        {
            return;
        }
        try
        {
            for (Closeable cb : closeables)
            {
                if (null == cb)
                {
                    continue;
                }
                cb.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    private static String loadFileAsString(String filePath) throws Exception {
        FileReader reader = new FileReader(filePath);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }
    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // read returns -1 at end of stream, which ends the loop. Each pass appends only the
        // readLength chars actually filled.
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();

    }

    public static String ReadFile(String s){
        String s1 = "";
        File file = new File(s);
        // A missing file gives an empty string rather than an exception.
        if(file.exists()) {
            OWRFile owr = new OWRFile(s,false);
            s1 = owr.read_string();
        }
        return s1;
    }
    public static int CheckFlowers(){
        return 0;
    }

    public static void writeFlowers(String  temp,String fileName){
        JSONObject jobj;

        int a = CheckFlowers();
        // CheckFlowers returns 0, so this branch reads the existing file. If its text does not
        // parse as a JSON object, the counters start from an empty object.
        if(a!=-1&&a!=-2){

            try{
                jobj = new JSONObject(ReadFile(fileName));
            }catch(JSONException e){
                jobj = new JSONObject();
            }

        }else{
            jobj = new JSONObject();
        }

        int getJiaofei_1 = jobj.optInt("google_hougong_1", 0);
        int getJiaofei_10 = jobj.optInt("google_hougong_10", 0);
        int getJiaofei_30 = jobj.optInt("google_hougong_30", 0);
        // Only the key equal to temp is incremented, but all three are written back. Example: the
        // file holds {"google_hougong_1":2} and temp is google_hougong_1, so 3, 0 and 0 are
        // written.
        if (temp.equals("google_hougong_1"))
        {
            getJiaofei_1 = getJiaofei_1 + 1;
        }
        if (temp.equals("google_hougong_10"))
        {
            getJiaofei_10 = getJiaofei_10 + 1;
        }
        if (temp.equals("google_hougong_30")){
            getJiaofei_30 = getJiaofei_30 + 1;
        }
        try
        {
            jobj.put("google_hougong_1", getJiaofei_1);
            jobj.put("google_hougong_10", getJiaofei_10);
            jobj.put("google_hougong_30", getJiaofei_30);
        }
        catch (JSONException e)
        {

            e.printStackTrace();
        }
        List<Byte> l=new ArrayList<>();
        OWRFile.writeString(jobj.toString() , l);
        OWRFile.writeFile(fileName, l);
    }
}
