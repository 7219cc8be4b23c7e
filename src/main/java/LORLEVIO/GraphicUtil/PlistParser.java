/*
 * Reads an XML plist from the app's assets with an XmlPullParser and returns its root dict as an
 * Android Bundle. parse finds the root dict, and parseDictNode then walks its key/value pairs.
 * parseSingleNode reads text, getNextTagNameWithParserAndDepth finds which value type follows a
 * key, nested dicts recurse, and arrays go through parseArrayNode and addArrayToBundle. All
 * helpers advance one shared parser, so each leaves it where its caller resumes. Scalar values of
 * every kind are stored as strings, leaving number parsing to the caller.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Util.FileWriteRead;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlistParser {
	
    /*---------------------------------------------------------------
    Tag Name of plist
    ---------------------------------------------------------------*/

    public static final String		STR_ARRAY               = "array";
    public static final String		STR_DICT				= "dict";
    public static final String      STR_KEY                 = "key";
    public static final String      STR_STRING              = "string";
    public static final String      STR_INT                 = "integer";
    public static final String      STR_REAL                = "real";

    

    
    /*---------------------------------------------------------------
    Root Depth
    ---------------------------------------------------------------*/
    private final int _ROOT_ARRAY_DEPTH = 2; //root dict (plist>dict) 

    public PlistParser(){
    	
    }
    /**
     * Returns null when the asset cannot be opened, the XML cannot be read or no dict appears at
     * depth 2; exceptions are printed, not thrown.
     */
    public Bundle parse(final String _plistName){
        // 1. read file and parse plist
        Bundle kBundle = null;
        
        // Assets come from the activity held by the cocos2d director, so that activity must exist
        // before parse is called.
        Context kContext    = CCDirector.sharedDirector().getActivity().getApplicationContext();
        String kBundlePath = _plistName; 
        InputStream kInputStream    = null;
        try{
	        AssetManager kAssetMngr     = kContext.getAssets();
	        kInputStream    = kAssetMngr.open(kBundlePath);
	        XmlPullParserFactory kParserFactory = XmlPullParserFactory.newInstance();
	        XmlPullParser kParser = kParserFactory.newPullParser();
	        kParser.setInput(kInputStream, null);
	        // 2. check if plist format is proper   
	        int kParseId = kParser.getEventType();
	        
	        while (kParseId != XmlPullParser.END_DOCUMENT){          
                if (kParseId == XmlPullParser.START_TAG){
                     String kTagName        = kParser.getName();
                     if(kTagName.equalsIgnoreCase(STR_DICT)){
	                     int kDepth             = kParser.getDepth();
	                     if (kDepth == _ROOT_ARRAY_DEPTH){
	            
	                        kBundle = parseDictNode(kParser, kDepth);
	            
	                        // Returning from inside try still runs the finally block, so the
	                        // stream is closed on this path too.
	                        return kBundle;
	                     }
                     }
                }
                kParseId = kParser.next();
            }
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	if(kInputStream != null)
        		FileWriteRead.close(kInputStream);
        }
       
        // invalid path
        return kBundle;
    }
    /*---------------------------------------------------------------
    Parse Array node
    ---------------------------------------------------------------*/    
    private ArrayList<Bundle> parseArrayNode(XmlPullParser parser, int arrayDepth){
        ArrayList<Bundle> kBundleLst = new ArrayList<Bundle>(); 

        try {
            int kParseId = parser.next();
            while (kParseId != XmlPullParser.END_DOCUMENT){
                int kDepth = parser.getDepth();
                // Only dict items are collected; string or number items in an array are skipped.
                if (kParseId == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase(STR_DICT)){    // open tag     
                    String kTagName     = parser.getName();
                    //#debug
                    Log.e("###", kTagName + " : " + kDepth);
                    Bundle kBundle      = parseDictNode(parser, kDepth);
                    kBundleLst.add(kBundle);
                }else if (kParseId == XmlPullParser.END_TAG){ // close tag
                    if (parser.getName().equalsIgnoreCase(STR_ARRAY)){
                        // arrayDepth is the depth of this array element, so only its own closing
                        // tag ends the list, not that of a deeper array.
                        if (kDepth == arrayDepth)
                            return kBundleLst;
                    }
                }
                kParseId = parser.next();
            }
        }catch (Exception e){
            Log.i("temp", "getBundleArrayWithParserAndDepth error " + e.toString());
        }
        return kBundleLst;
    }
    /*---------------------------------------------------------------
    Parse Dict node
     - parser is started from "key" element
    ---------------------------------------------------------------*/
    private Bundle parseDictNode(XmlPullParser parser, int depth){
        Bundle kBundle = new Bundle();
        try{
            int kParseId = parser.next();
            while (kParseId != XmlPullParser.END_DOCUMENT){ 
                int kDepth = parser.getDepth();
                if (kParseId == XmlPullParser.START_TAG){ // open tag
                    String kTagName = parser.getName();
                    // kDepth is the key's depth, and the value element is its sibling at the same
                    // depth, so passing kDepth lets the nested parsers stop at the value's own
                    // closing tag.
                    if (kTagName.equalsIgnoreCase(STR_KEY) ){   // <key>
                        // get key value
                        String kKey             = parseSingleNode(parser, kDepth, kTagName);
                        // next tag name
                        String kNextTagName     = getNextTagNameWithParserAndDepth(parser, kDepth);
                        // Other value tags, such as true, false, date or data, match no branch, so
                        // their key is left out of the Bundle.
                        if (kNextTagName.equalsIgnoreCase(STR_STRING) 
                        ||  kNextTagName.equalsIgnoreCase(STR_REAL)
                        ||  kNextTagName.equalsIgnoreCase(STR_INT)){
                            String kNodeValue  = parseSingleNode(parser, kDepth, kNextTagName);
                            // add to bundle
                            kBundle.putString(kKey, kNodeValue);
                        }else if (kNextTagName.equalsIgnoreCase(STR_DICT)){
                            // nested dict
                            Bundle kTipBundle = parseDictNode(parser, kDepth);
                            // add to bundle
                            kBundle.putBundle(kKey, kTipBundle);                             
                        }else if (kNextTagName.equalsIgnoreCase(STR_ARRAY)){
                            // bundle array
                            ArrayList<Bundle> kBundleLst = parseArrayNode(parser, kDepth);
                            // Arrays are flattened into this same Bundle under counted keys.
                            addArrayToBundle(kBundle, kBundleLst, kKey);
                        }
                    }
                }else if (kParseId == XmlPullParser.END_TAG){
                    if (parser.getName().equalsIgnoreCase(STR_DICT)){
                        // Inner dicts close at a greater depth, so only the closing tag of the
                        // dict this call started on returns.
                        if (kDepth == depth)
                            return kBundle;
                    }
                }
                kParseId = parser.next();
            }
        }catch (Exception e){
            Log.i("temp", "getBundleWithParser error " + e.toString());
        }
        // nill case
        return kBundle;
    }

    /*---------------------------------------------------------------
    실제 데이터 값을 parsing        
    ---------------------------------------------------------------*/
    private String parseSingleNode(XmlPullParser parser, int depth, String tagName){
        String kNodeValue = "";
        try{    
            int kParseId = parser.next();
            while (kParseId != XmlPullParser.END_DOCUMENT){  
                int kDepth = parser.getDepth();
                if (kParseId == XmlPullParser.TEXT){           // text
                    // The first text event is returned trimmed, so "<real> 90 </real>" yields
                    // "90"; the parser stays on the text, and the caller's loop later passes over
                    // the element's closing tag.
                    kNodeValue = parser.getText();
                    kNodeValue = kNodeValue.trim();
                    return kNodeValue;
                }else if (kParseId == XmlPullParser.END_TAG){
                    String kTagName = parser.getName();
                    if (kTagName.equalsIgnoreCase(tagName)){
                        // An empty element such as <string></string> has no text event, so its
                        // closing tag at this depth returns "".
                        if (kDepth == depth)
                            return kNodeValue;
                    }                   
                }
                kParseId = parser.next();
            }
        }catch (Exception e){
            Log.i("temp", "parseSingleNode error " + e.toString());
        }
        return kNodeValue;
    }
    /*---------------------------------------------------------------
     - get the tag name of next open element     
    ---------------------------------------------------------------*/
    private String getNextTagNameWithParserAndDepth(XmlPullParser parser, int depth){
        // The literal "null" is returned when no further start tag exists, and it matches no value
        // type in parseDictNode.
        String kTagName = "null";
        try{
            int kParseId = parser.next();
            while (kParseId != XmlPullParser.END_DOCUMENT){
                if (kParseId == XmlPullParser.START_TAG){  // open tag    
                    kTagName = parser.getName();
                    // Anything in between, such as the key's closing tag or whitespace text, is
                    // passed over; the parser is left on this start tag.
                    return kTagName;        
                }
               kParseId = parser.next();
            }
        }catch (Exception e){
            Log.i("temp", "getNextTagNameWithParserAndDepth error " + e.toString());
        }
        return kTagName;
    }
    /*---------------------------------------------------------------
     NSArray Processing
    ---------------------------------------------------------------*/
    private void addArrayToBundle(Bundle bundle, ArrayList<Bundle> bundleLst, String key){
        // array count
        int kCount = bundleLst.size();
        // An array under "items" holding two dicts is stored as items_count = 2, items_0 and
        // items_1.
        bundle.putInt(key + "_count", kCount);
        // index
        for (int i = 0; i < kCount; i++){
            bundle.putBundle(key + "_" + i, bundleLst.get(i));
        }
    }

	
}
