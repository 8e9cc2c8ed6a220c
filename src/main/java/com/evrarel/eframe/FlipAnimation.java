/*
 * Rotates a view about its vertical axis with a Camera, interpolating the angle between two degree
 * values and pivoting the result on a given centre point.
 */
package com.evrarel.eframe;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	
	private float fromDegrees;
	private float toDegrees;
	private float fromZ;
	private float toZ;
	private float centerX;
	private float centerY;
	private Camera camera;
	
	public FlipAnimation(float fromDegrees,float toDegrees,float fromZ,float toZ,float centerX,float centerY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.fromZ = fromZ;
		this.toZ = toZ;
		this.centerX = centerX;
		this.centerY = centerY;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		Matrix matrix = t.getMatrix();
		
		// Angles beyond ±76 degrees snap to a full ±90, edge-on to the viewer, so the view
		// vanishes before the interpolation reaches 90.
		if (degrees <= -76.0f) {
			camera.save();
			camera.rotateY(-90.0f);
			camera.getMatrix(matrix);
			camera.restore();
		} else if(degrees >= 76.0f) {
			camera.save();
			camera.rotateY(90.0f);
			camera.getMatrix(matrix);
			camera.restore();
		} else {
			camera.save();
			camera.translate(0, 0, centerX);
			camera.rotateY(degrees);
			camera.translate(0, 0, -centerX);
			camera.getMatrix(matrix);
			camera.restore();
		}
		// The camera rotation is built about the origin; shifting by minus the centre first and
		// back afterwards makes it turn about (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created only here, so initialize must run before applyTransformation.
		camera = new Camera();
	}

}
