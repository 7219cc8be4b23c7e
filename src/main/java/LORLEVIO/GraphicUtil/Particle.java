/*
 * Builds a cocos2d quad particle emitter from a plist asset that PlistParser turns into a Bundle,
 * copying each known key onto the emitter and picking a texture stored beside the plist.
 * particleWithFile is the entry point: it records the file name in the static _plistFile and reads
 * maxParticles for the super constructor. The constructor then parses the same file again and
 * reads every setting through getFloat and getInt. Because _plistFile is static, the most recent
 * particleWithFile call decides which file any new Particle reads.
 */
package LORLEVIO.GraphicUtil;

import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;

public class Particle extends CCQuadParticleSystem{
    
    
    // current particle's plist file  name
    static String _plistFile;
    
    // parsed plist values
    Bundle _bundle;
    
    public static Particle node() {
        return new Particle();
    }
    
    protected Particle()
    {
        this(100);
    }
    
    public static Particle particleWithFile(String plistFile)
    {
        //Open plist file
        Bundle kBundle = new PlistParser().parse(plistFile);
        
        
        _plistFile = plistFile;
        // maxParticles must be present and a plain integer here, since Integer.parseInt throws on
        // a missing or decimal value, unlike getInt.
        Particle ret = new Particle(Integer.parseInt(kBundle.getString("maxParticles")));
        return ret;
    }
    
    /// create a Particle Emitter from a plist resource defined by name
    protected Particle(int numberOfParticles)
    {
        super(numberOfParticles);
        // _bundle is an instance field and is still null at this point, so each construction
        // parses the plist named by _plistFile.
        if( _bundle == null )
            _bundle = new PlistParser().parse(_plistFile);
        //setting value in bundle
        setAngle(getFloat("angle"));   //bundle defines in degrees
        setAngleVar(getFloat("angleVariance"));
        
        
        ccBlendFunc blend = new ccBlendFunc(getInt("blendFuncSource"), getInt("blendFuncDestination"));
        setBlendFunc(blend);
        
        setDuration(getFloat("duration"));
        
        setEmitterMode(getInt("emitterType"));
        
        //Gravity mode
        setGravity( CGPoint.ccp(getFloat("gravityx"), getFloat("gravityy")) );
        setRadialAccel(getFloat("radialAcceleration"));
        setRadialAccelVar(getFloat("radialAccelVariance"));
        setStartSize(getFloat("startParticleSize"));
        setStartSizeVar(getFloat("startParticleSizeVariance"));
        setEndSize(getFloat("finishParticleSize"));
        setEndSizeVar(getFloat("finishParticleSizeVariance"));
        setPosition(CGPoint.ccp(getFloat("sourcePositionx"), getFloat("sourcePositiony")));
        setPosVar(CGPoint.ccp(getFloat("sourcePositionVariancex"), getFloat("sourcePositionVariancey")) );
        setSpeed(getFloat("speed"));
        setSpeedVar(getFloat("speedVariance"));
        setTangentialAccel(getFloat("tangentialAcceleration"));
        setTangentialAccelVar(getFloat("tangentialAccelVariance"));
        setStartSpin(getFloat("rotationStart"));
        setStartSpinVar(getFloat("rotationStartVariance"));
        setEndSpin(getFloat("rotationEnd"));
        setEndSpinVar(getFloat("rotationEndVariance"));
        setLife(getFloat("particleLifespan"));
        // The life variance is always half the lifespan, so a lifespan of 2 gives a variance of 1.
        setLifeVar(getFloat("particleLifespan") * 0.5f);
        
        setPosVar(CGPoint.ccp(getFloat("sourcePositionVariancex"), getFloat("sourcePositionVariancey")));
        
        totalParticles = getInt("maxParticles");
        
        // A pool of 100 particles with a life of 2 emits 50 per second, so the pool is used up
        // over one lifespan.
        setEmissionRate(totalParticles/life);
        
        startColor.r = getFloat("startColorRed");
        startColor.g = getFloat("startColorGreen");
        startColor.b = getFloat("startColorBlue");
        startColor.a = getFloat("startColorAlpha");
        
        startColorVar.r = getFloat("startColorVarianceRed");
        startColorVar.g = getFloat("startColorVarianceGreen");
        startColorVar.b = getFloat("startColorVarianceBlue");
        startColorVar.a = getFloat("startColorVarianceAlpha");
        
        endColor.r = getFloat("finishColorRed");
        endColor.g = getFloat("finishColorGreen");
        endColor.b = getFloat("finishColorBlue");
        endColor.a = getFloat("finishColorAlpha");
        
        endColorVar.r = getFloat("finishColorVarianceRed");
        endColorVar.g = getFloat("finishColorVarianceGreen");
        endColorVar.b = getFloat("finishColorVarianceBlue");
        endColorVar.a = getFloat("finishColorVarianceAlpha");
        
        String imgPath = "fire.png";
        
        // The part before the first dot names the texture candidate: "fx/spark.plist" gives
        // "fx/spark.png".
        String[] tokens = _plistFile.split("\\.");
        
        AssetManager kAssetMngr = CCDirector.sharedDirector().getActivity().getAssets();
        
        // use the png named after the plist if it exists, otherwise keep the default texture
        try {
            String candidatePath = tokens[0]+".png";
            // Opening the asset only tests that it exists; if it throws, imgPath stays "fire.png".
            kAssetMngr.open(candidatePath);
            imgPath = candidatePath;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        
        
        setTexture(CCTextureCache.sharedTextureCache().addImage(imgPath));
        
        setBlendAdditive(false);
        setAutoRemoveOnFinish(false);
    }
    
    public@Override void setBlendFunc(ccBlendFunc blendFunc){
        
    }
    
    public@Override ccBlendFunc getBlendFunc(){
        return null;
    }

    public float getFloat(String name)
    {
        // Bundle values are all strings, so a missing key reads as 0, and a present but
        // non-numeric value throws NumberFormatException.
        return ( _bundle.getString( name ) == null) ? 0.0f : Float.parseFloat(_bundle.getString( name ));
    }
    
    public int getInt(String name)
    {
        int nResult = 0;
    
        if( _bundle.getString(name) != null )
        {
            try{
                // A value with a dot is truncated through getFloat, so "3.7" gives 3; parse errors
                // and missing keys give 0.
                if( _bundle.getString(name).contains(".") == true )
                    nResult = (int)getFloat(name);
                else
                   nResult = Integer.parseInt(_bundle.getString( name ));
            }catch(Exception e){
                
            }
        }
        return nResult;
    }
}
