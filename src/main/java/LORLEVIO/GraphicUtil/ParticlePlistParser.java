/*
 * Turns a particle plist file into a CCQuadParticleSystem without an XML parser. The text is read
 * through AES.writeF and reduced by regular expressions to a flat "key,name;type,value;" string.
 * parser splits that string into a name-to-value map, and MakeParticleSystem applies the map field
 * by field. Returns null when reading the stream throws IOException; missing or malformed values
 * instead raise runtime exceptions from the parse calls.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Util.FileWriteRead;

import Bluepin.lib.AES;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

public class ParticlePlistParser {
    
    public static CCQuadParticleSystem parseArray(String filename){
        return parseArray(filename, FileWriteRead.read(filename));
    }
    
    private static CCQuadParticleSystem parseArray(String filename, InputStream in) {
        CCQuadParticleSystem quad = null;
        try {
            String plist = AES.writeF(in);
            
            // flatten the dict body into "key,value;" pairs
            plist = plist.substring(plist.indexOf("<dict>")+6,plist.indexOf("</dict>"));
            plist = plist.trim();
            // Each closing tag whose name has three to seven characters, such as </key>, </real>,
            // </string> or </integer>, becomes a ";" separator.
            plist = plist.replaceAll("</.......>|</......>|</.....>|</....>|</...>", ";");
            // Drops every character other than letters, digits, parentheses, '-', '.', '>' and
            // ';', which removes whitespace, '<' and '/' from tags and values alike; "<key>angle;"
            // becomes "key>angle;".
            plist = plist.replaceAll("[^a-zA-Z0-9(\\-)>.;]", "");
            // The remaining '>' ends each opening tag name, so "<key>angle</key><real>90</real>"
            // ends as "key,angle;real,90;".
            plist = plist.replaceAll(">", ",");
            
            FileWriteRead.close(in);

            quad = MakeParticleSystem(filename, parser(plist));
            
        } catch (IOException e) {
            
        }
        return quad;
    }
    
    private static HashMap<String, String> parser(String plist) {
        
        String tempPlist = new String(plist);
        
        HashMap<String, String> hash = new HashMap<String,String>();
        
        // Each pass takes two segments, a key segment and its value segment, and maps the key's
        // text to the value's text; "key,angle;real,90;" stores angle as "90". The loop ends when
        // three or fewer characters remain, or right after textureFileName is stored.
        while(tempPlist.length()>3) {
            
            String temp = tempPlist.substring(0,tempPlist.indexOf(";"));
            tempPlist = tempPlist.substring(tempPlist.indexOf(";")+1);
            String[] split = temp.split(",");
            split[0] = split[0].replaceAll("[^a-zA-Z0-9]", "");
            
            temp = tempPlist.substring(0,tempPlist.indexOf(";"));
            tempPlist = tempPlist.substring(tempPlist.indexOf(";")+1);
            String[] split_ = temp.split(",");
            split_[0] = split_[0].replaceAll("[^a-zA-Z0-9]", "");
            
            hash.put(split[1], split_[1]);
            
            if(split[1].equals("textureFileName")){
                break;
            }
            
        }
        
        return hash;
    }

    private static CCQuadParticleSystem MakeParticleSystem(String filename, HashMap<String, String> hash) {
        
        // Every key read below must be in the map: hash.get returns null for a missing one, and
        // the parse calls then throw.
        CCQuadParticleSystem quadpar = new CCQuadParticleSystem(Integer.parseInt(hash.get("maxParticles")));
        quadpar.setAngle(Float.parseFloat(hash.get("angle")));
        quadpar.setAngleVar(Float.parseFloat(hash.get("angleVariance")));
        // Boolean.parseBoolean gives false for a missing key or for any text other than "true",
        // ignoring case.
        quadpar.setBlendAdditive(Boolean.parseBoolean(hash.get("blendAdditive")));
        quadpar.setBlendFunc(new ccBlendFunc(Integer.parseInt(hash.get("blendFuncSource")), Integer.parseInt(hash.get("blendFuncDestination"))));
        quadpar.setDuration(Float.parseFloat(hash.get("duration")));
        // emitterType goes through Float.parseFloat, so both "0" and "0.0" are accepted; mode 0
        // gets gravity and speed, and any other mode gets the radius and rotation values.
        quadpar.setEmitterMode((int)Float.parseFloat(hash.get("emitterType")));
        if((int)Float.parseFloat(hash.get("emitterType"))==0) {
            quadpar.setGravity(CGPoint.make(Float.parseFloat(hash.get("gravityx")),Float.parseFloat(hash.get("gravityy"))));
            quadpar.setSpeed(Float.parseFloat(hash.get("speed")));
            quadpar.setSpeedVar(Float.parseFloat(hash.get("speedVariance")));
        } else {
            quadpar.setEndRadius(Float.parseFloat(hash.get("maxRadius")));
            quadpar.setEndRadiusVar(Float.parseFloat(hash.get("maxRadiusVariance")));
            quadpar.setRotatePerSecond(Float.parseFloat(hash.get("rotatePerSecond")));
            quadpar.setRotatePerSecondVar(Float.parseFloat(hash.get("rotatePerSecondVariance")));
            quadpar.setStartRadius(Float.parseFloat(hash.get("minRadius")));
        }
        quadpar.setEndColor(new ccColor4F(
                (float)Double.parseDouble(hash.get("finishColorRed")),
                (float)Double.parseDouble(hash.get("finishColorGreen")),
                (float)Double.parseDouble(hash.get("finishColorBlue")),
                (float)Double.parseDouble(hash.get("finishColorAlpha"))));
        quadpar.setEndColorVar(new ccColor4F(
                (float)Double.parseDouble(hash.get("finishColorVarianceRed")),
                (float)Double.parseDouble(hash.get("finishColorVarianceGreen")),
                (float)Double.parseDouble(hash.get("finishColorVarianceBlue")),
                (float)Double.parseDouble(hash.get("finishColorVarianceAlpha"))));
        quadpar.setEndSize(Float.parseFloat(hash.get("finishParticleSize")));
        quadpar.setEndSizeVar(Float.parseFloat(hash.get("finishParticleSizeVariance")));
        quadpar.setLife(Float.parseFloat(hash.get("particleLifespan")));
        quadpar.setLifeVar(Float.parseFloat(hash.get("particleLifespanVariance")));
        quadpar.setPosition(CGPoint.make(Float.parseFloat(hash.get("sourcePositionx")),Float.parseFloat(hash.get("sourcePositiony"))));
        quadpar.setPosVar(CGPoint.make(Float.parseFloat(hash.get("sourcePositionVariancex")),Float.parseFloat(hash.get("sourcePositionVariancey"))));
        quadpar.setStartColor(new ccColor4F(
                (float)Double.parseDouble(hash.get("startColorRed")),
                (float)Double.parseDouble(hash.get("startColorGreen")),
                (float)Double.parseDouble(hash.get("startColorBlue")),
                (float)Double.parseDouble(hash.get("startColorAlpha"))));
        quadpar.setStartColorVar(new ccColor4F(
                (float)Double.parseDouble(hash.get("startColorVarianceRed")),
                (float)Double.parseDouble(hash.get("startColorVarianceGreen")),
                (float)Double.parseDouble(hash.get("startColorVarianceBlue")),
                (float)Double.parseDouble(hash.get("startColorVarianceAlpha"))));
        quadpar.setStartSize(Float.parseFloat(hash.get("startParticleSize")));
        quadpar.setStartSizeVar(Float.parseFloat(hash.get("startParticleSizeVariance")));
        // The texture is looked up in the plist's own folder: "particle/fire.plist" with
        // textureFileName "fire.png" loads "particle/fire.png", and a name with no '/' gives an
        // empty prefix.
        quadpar.setTexture(BMAImgClass.ImgLoad_Anchor_Start(filename.substring(0,filename.lastIndexOf("/")+1)+hash.get("textureFileName"),0.0f, 0.0f).getTexture());
        
        return quadpar;
    }
    
}
