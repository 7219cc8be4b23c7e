// Stand-in for cocos2d-android's CCQuadParticleSystem (not served by any registry): holds an emitter's settings; emits and draws nothing.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/**
 * The setters only store values: no particle is emitted, moved or drawn, unlike cocos2d, whose
 * system spawns particles every frame.
 */
public class CCQuadParticleSystem extends CCNode {
	protected int totalParticles, emitterMode;
	protected ccColor4F startColor = new ccColor4F(), startColorVar = new ccColor4F(), endColor = new ccColor4F(), endColorVar = new ccColor4F();
	protected float duration, angle, angleVar, radialAccel, radialAccelVar, tangentialAccel, tangentialAccelVar, speed, speedVar,
			startSize, startSizeVar, endSize, endSizeVar, startSpin, startSpinVar, endSpin, endSpinVar, life, lifeVar, emissionRate,
			startRadius, endRadius, endRadiusVar, rotatePerSecond, rotatePerSecondVar;
	protected CGPoint gravity = CGPoint.zero(), posVar = CGPoint.zero();
	protected ccBlendFunc blendFunc = new ccBlendFunc(1, 0x0303);
	protected boolean blendAdditive, autoRemoveOnFinish;
	protected CCTexture2D texture;

	public CCQuadParticleSystem(int numberOfParticles) { totalParticles = numberOfParticles; }

	public void setEmitterMode(int m) { emitterMode = m; }
	public void setDuration(float v) { duration = v; }
	public float getDuration() { return duration; }
	public void setAngle(float v) { angle = v; }
	public void setAngleVar(float v) { angleVar = v; }
	public void setGravity(CGPoint p) { gravity = CGPoint.ccp(p.x, p.y); }
	public void setPosVar(CGPoint p) { posVar = CGPoint.ccp(p.x, p.y); }
	public void setRadialAccel(float v) { radialAccel = v; }
	public void setRadialAccelVar(float v) { radialAccelVar = v; }
	public void setTangentialAccel(float v) { tangentialAccel = v; }
	public void setTangentialAccelVar(float v) { tangentialAccelVar = v; }
	public void setSpeed(float v) { speed = v; }
	public void setSpeedVar(float v) { speedVar = v; }
	public void setStartSize(float v) { startSize = v; }
	public void setStartSizeVar(float v) { startSizeVar = v; }
	public void setEndSize(float v) { endSize = v; }
	public void setEndSizeVar(float v) { endSizeVar = v; }
	public void setStartSpin(float v) { startSpin = v; }
	public void setStartSpinVar(float v) { startSpinVar = v; }
	public void setEndSpin(float v) { endSpin = v; }
	public void setEndSpinVar(float v) { endSpinVar = v; }
	public void setLife(float v) { life = v; }
	public void setLifeVar(float v) { lifeVar = v; }
	public void setEmissionRate(float v) { emissionRate = v; }
	public void setStartRadius(float v) { startRadius = v; }
	public void setEndRadius(float v) { endRadius = v; }
	public void setEndRadiusVar(float v) { endRadiusVar = v; }
	public void setRotatePerSecond(float v) { rotatePerSecond = v; }
	public void setRotatePerSecondVar(float v) { rotatePerSecondVar = v; }
	public void setStartColor(ccColor4F c) { startColor = c; }
	public void setStartColorVar(ccColor4F c) { startColorVar = c; }
	public void setEndColor(ccColor4F c) { endColor = c; }
	public void setEndColorVar(ccColor4F c) { endColorVar = c; }
	public void setBlendFunc(ccBlendFunc f) { blendFunc = f; }
	public ccBlendFunc getBlendFunc() { return blendFunc; }
	/**
	 * This only stores the flag, and getBlendFunc still returns the stored pair; cocos2d switches
	 * the blend function to additive here.
	 */
	public void setBlendAdditive(boolean b) { blendAdditive = b; }
	/**
	 * Nothing removes this node, because the system never finishes.
	 */
	public void setAutoRemoveOnFinish(boolean b) { autoRemoveOnFinish = b; }
	public void setTexture(CCTexture2D t) { texture = t; }
}
