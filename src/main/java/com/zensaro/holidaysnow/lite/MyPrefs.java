/*
 * Wraps one SharedPreferences store: each typed put commits at once, and the typed gets return the
 * stored value or, when it was saved as a string, parse it and save it back under the right type.
 * viewPrefsFile and updatePrefs read the store's XML backing file directly from
 * /data/data/<APP_PATH>/shared_prefs/, where APP_PATH is itself a key in the store. updatePrefs
 * rewrites every entry it finds there through the editor and then stamps the time under UPDATED.
 */
package com.zensaro.holidaysnow.lite;

import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MyPrefs {

    /**
     * Name of the store; the XML methods append ".xml" to it to find the backing file.
     */
    public static final String PREFS_NAME = "MainSettings";

    private static final String TAG = "MyPrefs";
    /**
     * Public, so callers may read or edit the underlying store directly as well.
     */
    public SharedPreferences prefs = null;

    public MyPrefs(SharedPreferences prefs) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, "MyPrefs > MyPrefs");
        MyHelpers.memoryStats(TAG);

        this.prefs = prefs;
    }

    public void removePrefs() {
        // Removes every key, APP_PATH included, so the XML methods afterwards build a path with an
        // empty package part.
        prefs.edit().clear().commit();
    }

    public void viewPrefsFile() throws NumberFormatException, IOException {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> viewPrefs");

        // With APP_PATH absent, the empty default gives "/data/data//shared_prefs/".
        String FILE_PATH = "/data/data/" + prefs.getString("APP_PATH", "") + "/shared_prefs/";

        File myPath = new File(FILE_PATH);
        File myFile = new File(myPath,  PREFS_NAME +".xml");

        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> Path: " + FILE_PATH + PREFS_NAME +".xml");

        // A missing file is skipped quietly; read errors on an existing file still reach the
        // caller as IOException.
        if(myFile.exists()) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(FILE_PATH + PREFS_NAME +".xml"), "UTF8"));
            String line = null;
            // Each line goes to the log, which writes only when the debug flag is on.
            while((line = reader.readLine()) != null){
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>> line: "+ line);
            }
            reader.close();
        }
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> viewPrefs END");
    }

    public void updatePrefs() {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> viewPrefs");

        // Built the same way as in viewPrefsFile, so both methods read the same file.
        String FILE_PATH = "/data/data/" + prefs.getString("APP_PATH", "") + "/shared_prefs/";

        XPath xpath = XPathFactory.newInstance().newXPath();
        NodeList list;
        String expression;

        { // String
            // Each type block reopens the file and selects the map's children of one element kind;
            // string values come from the element text, the other kinds from the value attribute.
            expression = "/map/string";
            try {
                // If the file is absent, FileNotFoundException is caught and this block stops;
                // each later block tries to open the file again.
                InputSource inputSource = new InputSource(new FileReader(FILE_PATH + PREFS_NAME + ".xml"));
                list = (NodeList) xpath.evaluate(expression, inputSource, XPathConstants.NODESET);
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>> [String] Count: " + list.getLength());

                for (int i = 0; i < list.getLength(); i++) {
                    Element item = (Element) list.item(i);
                    String k = item.getAttribute("name");
                    String v = item.getTextContent();
                    // Each entry is removed and then rewritten, each in its own commit, so every
                    // key costs two synchronous writes.
                    prefs.edit().remove(k).commit();
                    prefs.edit().putString(k, v).commit();
                    MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> K=" + k + " V=" + v);
                }

            } catch (XPathExpressionException e) {
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_ERROR, TAG, ">>>>>>>>>>> Error: " + e.getMessage());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } // END String

        { // Int
            expression = "/map/int";
            try {
                InputSource inputSource = new InputSource(new FileReader(FILE_PATH + PREFS_NAME + ".xml"));
                list = (NodeList) xpath.evaluate(expression, inputSource, XPathConstants.NODESET);
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>> [Int] Count: " + list.getLength());

                for (int i = 0; i < list.getLength(); i++) {
                    Element item = (Element) list.item(i);
                    String k = item.getAttribute("name");
                    // Integer.parseInt throws an unchecked NumberFormatException on a malformed
                    // value; nothing here catches it, so the method ends and the later types and
                    // UPDATED are not written.
                    int v = Integer.parseInt(item.getAttribute("value"));
                    prefs.edit().remove(k).commit();
                    prefs.edit().putInt(k, v).commit();
                    MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> K=" + k + " V=" + v);
                }
            } catch (XPathExpressionException e) {
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_ERROR, TAG, ">>>>>>>>>>> Error: " + e.getMessage());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } // END Int


        { // Float
            expression = "/map/float";
            try {
                InputSource inputSource = new InputSource(new FileReader(FILE_PATH + PREFS_NAME + ".xml"));
                list = (NodeList) xpath.evaluate(expression, inputSource, XPathConstants.NODESET);
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>> [Float] Count: " + list.getLength());

                for (int i = 0; i < list.getLength(); i++) {
                    Element item = (Element) list.item(i);
                    String k = item.getAttribute("name");
                    // A malformed float value ends the method in the same way as a bad int.
                    float v = Float.parseFloat(item.getAttribute("value"));
                    prefs.edit().remove(k).commit();
                    prefs.edit().putFloat(k, v).commit();
                    MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> K=" + k + " V=" + v);
                }

            } catch (XPathExpressionException e) {
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_ERROR, TAG, ">>>>>>>>>>> Error: " + e.getMessage());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } // END Float

        { // Long
            expression = "/map/long";
            try {
                InputSource inputSource = new InputSource(new FileReader(FILE_PATH + PREFS_NAME + ".xml"));
                list = (NodeList) xpath.evaluate(expression, inputSource, XPathConstants.NODESET);
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>> [long] Count: " + list.getLength());

                for (int i = 0; i < list.getLength(); i++) {
                    Element item = (Element) list.item(i);
                    String k = item.getAttribute("name");
                    // A malformed long value ends the method in the same way as a bad int.
                    long v = Long.parseLong(item.getAttribute("value"));
                    prefs.edit().remove(k).commit();
                    prefs.edit().putLong(k, v).commit();
                    MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> K=" + k + " V=" + v);
                }
            } catch (XPathExpressionException e) {
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_ERROR, TAG, ">>>>>>>>>>> Error: " + e.getMessage());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } // END Long

        { // Boolean
            expression = "/map/boolean";
            try {
                InputSource inputSource = new InputSource(new FileReader(FILE_PATH + PREFS_NAME + ".xml"));
                list = (NodeList) xpath.evaluate(expression, inputSource, XPathConstants.NODESET);
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>> [Boolean] Count: " + list.getLength());

                for (int i = 0; i < list.getLength(); i++) {
                    Element item = (Element) list.item(i);
                    String k = item.getAttribute("name");
                    // Boolean.parseBoolean never throws: any value other than "true", in any case,
                    // becomes false.
                    boolean v = Boolean.parseBoolean(item.getAttribute("value"));
                    prefs.edit().remove(k).commit();
                    prefs.edit().putBoolean(k, v).commit();
                    MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> K=" + k + " V=" + v);
                }
            } catch (XPathExpressionException e) {
                MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_ERROR, TAG, ">>>>>>>>>>> Error: " + e.getMessage());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } // END Boolean
        // The time is stored as a decimal string of epoch milliseconds, not as a long.
        prefs.edit().putString("UPDATED", System.currentTimeMillis()+"").commit();
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>>>>>>>> viewPrefs END");
    }

    public void putString(String name, String value) {    	
        // commit writes synchronously, so every put blocks the calling thread until the store is
        // saved.
        prefs.edit().putString(name, value).commit();
    }

    public void putInt(String name, int value) {
        prefs.edit().putInt(name, value).commit();
    }

    public void putDbl(String name, String value) {   
        // Doubles are kept as strings because SharedPreferences has no double type; getDbl parses
        // them back.
        prefs.edit().putString(name, value).commit();
    }

    public void putLong(String name, long value) {    	
        prefs.edit().putLong(name, value).commit();
    }

    public void putFloat(String name, float value) {   
        prefs.edit().putFloat(name, value).commit();
    }

    public void putBoolean(String name, boolean value) {    	
        prefs.edit().putBoolean(name, value).commit();



    }

    public String getString(String name, String defValue) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>> getString : "+name+"="+defValue);

        return prefs.getString(name, defValue);
    }

    public int getInt(String name, int defValue) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>> getInt : "+name+"="+defValue);

        int v = defValue;
        try {
            // SharedPreferences throws ClassCastException when the key holds another type; the
            // catch then reads it as a string, e.g. "5" yields 5 and is saved back as int 5, so
            // later reads succeed directly.
            v = prefs.getInt(name, defValue);
        } catch(Exception e) {
        	// If the key holds neither an int nor a string, getString throws as well, and a
        	// non-numeric string makes parseInt throw; neither exception is caught here.
        	String s = prefs.getString(name, defValue+"");
        	v = Integer.parseInt(s);
        	prefs.edit().remove(name).commit();
        	prefs.edit().putInt(name,v).commit();
        }
        return v;
    }

    public long getLong(String name, long defValue) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>> getLong : "+name+"="+defValue);

        long v = defValue;
        try {
            // Same string-to-type migration as getInt, for long values.
            v = prefs.getLong(name, defValue);
        } catch(Exception e) {
        	String s = prefs.getString(name, defValue+"");
        	v = Long.parseLong(s);
        	prefs.edit().remove(name).commit();
        	prefs.edit().putLong(name,v).commit();
        }
        return v;
    }

    public float getFloat(String name, int defValue) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>> getFloat : "+name+"="+defValue);

        float v = defValue;
        try {
            // The int default is widened to float; a stored string such as "1.5" is parsed and
            // saved back as a float.
            v = prefs.getFloat(name, defValue);
        } catch(Exception e) {
        	String s = prefs.getString(name, defValue+"");
        	v = Float.parseFloat(s);
        	prefs.edit().remove(name).commit();
        	prefs.edit().putFloat(name,v).commit();
        }
        return v;
    }


    public double getDbl(String name, double defValue) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>> getDbl : "+name+"="+defValue);

        // A missing key returns defValue through its string form, e.g. 0.5 becomes "0.5" and
        // parses back; a non-numeric stored string throws NumberFormatException.
        return Double.parseDouble(prefs.getString(name, defValue+""));
    }


    public boolean getBoolean(String name, boolean defValue) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>>>> getBoolean : "+name+"="+defValue);
        boolean v = defValue;
        try {
        	 v = prefs.getBoolean(name, defValue);
        } catch(Exception e) {
        	// The string is read before the key is removed; in the other order only the default
        	// would be left to read.
        	String s = prefs.getString(name, defValue+"");
        	prefs.edit().remove(name).commit();
        	v = Boolean.parseBoolean(s);
        	prefs.edit().putBoolean(name,v).commit();
        }
        return v;
    }

}
