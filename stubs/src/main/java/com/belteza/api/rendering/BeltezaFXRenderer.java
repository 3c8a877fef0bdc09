/*
 * Stand-in for the host application's renderer (com.belteza.api.rendering.BeltezaFXRenderer), which
 * can't be had and isn't rebuilt: it only holds the effect values that the fxoverlays bundle writes,
 * starting at the values that its panels start with. The host stand-in's view shows them as text.
 */
package com.belteza.api.rendering;

import gov.nasa.worldwind.geom.Vec4;

public final class BeltezaFXRenderer {

    public static boolean enableVignette;
    public static boolean enableMotion;
    public static boolean enableFocus;
    public static boolean enableTilt;
    public static boolean enableWalk;
    public static boolean enableRain;
    public static boolean enableLensFlare;
    public static boolean enableBLOOM;
    public static boolean enableColourGrade;
    public static boolean enableACES;

    public static float bloomBlur = 0.025f;
    public static float bloomThreshold = 0.85f;

    public static float uContrast = 1f;
    public static float uContrastPivot = 0.5f;
    public static float uSaturation = 1f;
    public static float uHue = 0f;
    public static float uTemperature = 66f;
    public static float uUnsharpMask = 0f;

    public static Vec4 uLift = new Vec4(0, 0, 0, 0);
    public static Vec4 uGain = new Vec4(0, 0, 0, 0);
    public static Vec4 uOffset = new Vec4(0, 0, 0, 0);
    public static Vec4 uGamma = new Vec4(0, 0, 0, 0);

    private BeltezaFXRenderer() {
    }
}
