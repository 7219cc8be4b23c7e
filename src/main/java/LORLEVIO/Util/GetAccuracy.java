/*
 * Detects shaking from accelerometer events by comparing the summed axis values with the previous
 * sample, taking at most one sample every 100 ms.
 */
package LORLEVIO.Util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class GetAccuracy
{
	long	lastTime	= 0;
	float	speed		= 0.0f;
	float	x			= 0.0f, lastX = 0.0f;
	float	y			= 0.0f, lastY = 0.0f;
	float	z			= 0.0f, lastZ = 0.0f;
	
	public boolean Speed(SensorEvent event, int Sensitiveness)
	{
		boolean result = true;
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			long currentTime = System.currentTimeMillis();
			long gabOfTime = (currentTime - lastTime);
			if (gabOfTime > 100)
			{
				lastTime = currentTime;
				
				x = event.values[0];
				y = event.values[1];
				z = event.values[2];
				
				// Change of x+y+z per millisecond, scaled by 10000: a sum going from 9.8 to 19.8
				// over 200 ms gives 10/200*10000 = 500.
				speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime * 10000;
				
				if (speed > Sensitiveness) {}
				
				lastX = x;
				lastY = y;
				lastZ = z;
			}
		}
		// Between samples and for other sensor types, the last computed speed is compared again,
		// so a true result repeats until the next sample.
		return (speed > Sensitiveness) ? result : false;
	}
}
