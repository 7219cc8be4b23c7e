/*
 * Static, stateless math helpers for cocos2d nodes: random numbers, degree/radian conversion,
 * anchor-point position offsets, the angle between two points, and conversion of float arrays into
 * direct FloatBuffers.
 */
package LORLEVIO.Util;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class GetMath {

	public static final int CC_BLEND_SRC = 770;
    public static final int CC_BLEND_DST = 771;
	public static final int INT_MIN = 0x80000000;
	
	public static float CCRANDOM_MINUS1_1()
	{
		// Maps Math.random's [0,1) onto [-1,1).
		return 2.0F * (float) Math.random() - 1.0F;
	}

	public static float CCRANDOM_0_1()
	{
		return (float) Math.random();
	}

	public static float CC_DEGREES_TO_RADIANS(float mangle)
	{

		return (mangle) / 180.0f * 3.14159265358979323846f;

	}

	/**
	 * 라디안을 각도로 변환한다.
	 * @param mangle
	 * @return
	 */
	public static float CC_RADIANS_TO_DEGREES(float mangle)
	{
		return (mangle) / 3.14159265358979323846f * 180.0f;
	}

	
	public static CGPoint CTA_MOVE(CCNode node,CGPoint pt)
	{
		// Offsets pt by the distance between the box's centre and its anchor: width 100 with
		// anchor x 0 gives pt.x - 50, and height 60 with anchor y 1 gives pt.y + 30.
		float X = pt.x - node.getBoundingBox().size.width   * (0.5f - node.getAnchorPoint().x);
		float Y = pt.y + node.getBoundingBox().size.height   * (node.getAnchorPoint().y - 0.5f);
		return CGPoint.ccp(X, Y);
	}
	
	public static CGPoint CTA(CGPoint pt,CGPoint Anchor_,CCNode node)
	{
		return CTA_Math(pt, Anchor_,node.getBoundingBox()) ;
	}
	
	public static CGPoint CTA(CCNode node)
	{
		return CTA_Math(node.getPosition(), node.getAnchorPoint(),node.getBoundingBox()) ;
	}
	
	public static CGPoint CTA(CGPoint pt,CGPoint Anchor_,CGRect boundingbox)
	{
		return CTA_Math(pt, Anchor_,boundingbox) ;
	}
	
	private static CGPoint CTA_Math(CGPoint pt,CGPoint Anchor_,CGRect boundingbox)
	{
		// x moves right by width*anchor.x and y moves down by height*(1-anchor.y): pt (200,300),
		// anchor (0.5,0.5) and size 100x60 give (250,270).
		float result_X = pt.x + boundingbox.size.width * (Anchor_.x );
		float result_Y = pt.y - (boundingbox.size.height - boundingbox.size.height * (Anchor_.y ));
		return CGPoint.ccp(result_X, result_Y);
	}
	
	
	public static float angel(CGPoint StartPoint,CGPoint EndPoint)
	{
		float o =  (StartPoint.x -  EndPoint.x);
		float a =  (StartPoint.y -  EndPoint.y);
		
		//TODO : 무한기호가 뜨는 상황이 존재한다.
		float at = CC_RADIANS_TO_DEGREES((float) Math.atan(o/a));
		
		// atan alone covers -90..90; when the start lies below the end (a < 0), the result moves
		// into 90..270. Start (0,0) and end (1,1) give o = -1 and a = -1, so atan gives 45 and the
		// result is 225. With a == 0, o/a is infinite and gives ±90, or NaN when the points
		// coincide.
		if( a < 0)
		{
			if( o < 0) at = 180 + Math.abs(at);
			else at = 180 - Math.abs(at);
		}

		return at;
	}
	
	
	/**
	 * float Array => floatBuffer Type
	 * @param mNewBuffer
	 * @return
	 */
	public static FloatBuffer createFloatBuffer(float[] mNewBuffer)
	{
		
        // Four bytes per float in native byte order, as OpenGL reads them; position(0) lets
        // readers start at the first value.
        ByteBuffer vbb = ByteBuffer.allocateDirect(mNewBuffer.length << 2);
        
        vbb.order(ByteOrder.nativeOrder());
        
        FloatBuffer buffer = vbb.asFloatBuffer();
        
        buffer.put(mNewBuffer);
        
        buffer.position(0);
        
        return buffer;
	}
	

	public static FloatBuffer createFloatBuffer(int start, float[] mNewBuffer) 
	{

		// Copies mNewBuffer from index start onward; a start beyond the array length makes the
		// size negative and throws.
		float arraybuffer[] = new float[mNewBuffer.length - start];
		Log.d("createFloatBuffer", "createFloatBuffer"+mNewBuffer.toString()+"start : "+start+"array.length: "+mNewBuffer.length);
		
		for (int i = start; i < mNewBuffer.length; i++) {
			arraybuffer[i - start] = mNewBuffer[i];
		}

		ByteBuffer vbb = ByteBuffer.allocateDirect(arraybuffer.length << 2);

		vbb.order(ByteOrder.nativeOrder());

		FloatBuffer buffer = vbb.asFloatBuffer();

		buffer.put(arraybuffer);

		buffer.position(0);

		return buffer;
	}
	
}
