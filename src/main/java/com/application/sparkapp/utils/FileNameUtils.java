/*
 * Reduces a path or URL to its last segment; the Facebook variant first drops the query string.
 */
package com.application.sparkapp.utils;

public class FileNameUtils {

    public static String getFileNameFacebook(String url){
        String fileName=url;
        // Example: "a/pic.jpg?x=1" is cut at '?' to "a/pic.jpg", then reduced to "pic.jpg".
        int idx=fileName.indexOf("?");
        if (idx>=0)
            fileName=fileName.substring(0,idx);
        return  getFileName(fileName);
    }


    public static String getFileName(String str) {
        String pathSeparator = "/";

        str = str.replace("\\", "/");
        int pathNum = str.lastIndexOf(pathSeparator);
        if (pathNum >= 0)
            return str.substring(pathNum + 1);
        else
            return str;
    }
}
