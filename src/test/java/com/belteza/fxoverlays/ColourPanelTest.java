/*
 * Checks the ColourPanel's controls. Each checkbox, slider and spinner must publish its value to
 * the renderer's colour-grade fields, each of the twelve lift, gamma, gain and offset sliders must
 * stay in step with its spinner, and reset must restore startup values while keeping the enable
 * checkbox as it is. The panel comes from the DBProjectObject services of a freshly started
 * bundle. Its private controls are reached by field name through reflection, so renaming a field
 * breaks these tests.
 */
package com.belteza.fxoverlays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belteza.api.rendering.BeltezaFXRenderer;

import gov.nasa.worldwind.geom.Vec4;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ColourPanelTest {

    @TempDir
    Path storage;

    private BundleFixture bundle;

    private ColourPanel panel;

    @BeforeEach
    void start() throws Exception {
        bundle = new BundleFixture(storage);
        panel = bundle.panel(ColourPanel.class);
    }

    @AfterEach
    void stop() throws Exception {
        bundle.close();
    }

    @Test
    void controlsPublishTheirValuesToTheRenderer() throws Exception {
        JCheckBox enabled = component("enableCheckBox");
        JCheckBox aces = component("enableACES");
        enabled.setSelected(true);
        aces.setSelected(true);
        assertTrue(BeltezaFXRenderer.enableColourGrade);
        assertTrue(BeltezaFXRenderer.enableACES);

        // Slider units are hundredths: 25 gives 0.25, -50 gives -0.5 and 100 gives 1. Each slider
        // writes only its own channel of the Vec4, leaving the other channels and w at 0.
        this.<JSlider>component("liftSliderR").setValue(25);
        this.<JSlider>component("gammaSliderG").setValue(-50);
        this.<JSlider>component("gainSliderB").setValue(100);
        // Going through the spinner gives the same scale: 10 reaches the renderer as 0.1.
        this.<JSpinner>component("offsetSpinnerR").setValue(10);
        assertVec(0.25, 0, 0, BeltezaFXRenderer.uLift);
        assertVec(0, -0.5, 0, BeltezaFXRenderer.uGamma);
        assertVec(0, 0, 1, BeltezaFXRenderer.uGain);
        assertVec(0.1, 0, 0, BeltezaFXRenderer.uOffset);

        // The spinners are given Float values. Contrast, pivot, temperature and unsharp must then
        // reach the renderer unchanged.
        this.<JSpinner>component("contrastSpinner").setValue(1.5f);
        this.<JSpinner>component("pivotSpinner").setValue(0.2f);
        this.<JSpinner>component("saturationSpinner").setValue(75f);
        this.<JSpinner>component("hueSpinner").setValue(25f);
        this.<JSpinner>component("temperatureSpinner").setValue(100f);
        this.<JSpinner>component("unsharpSpinner").setValue(2f);
        assertEquals(1.5f, BeltezaFXRenderer.uContrast, 1e-6f);
        assertEquals(0.2f, BeltezaFXRenderer.uContrastPivot, 1e-6f);
        // Saturation 75 gives 1.5 and hue 25 gives -0.5, matching saturation/50 and (hue-50)/50;
        // these turn the reset values 50 and 50 into 1 and 0.
        assertEquals(1.5f, BeltezaFXRenderer.uSaturation, 1e-6f);
        assertEquals(-0.5f, BeltezaFXRenderer.uHue, 1e-6f);
        assertEquals(100f, BeltezaFXRenderer.uTemperature, 1e-6f);
        assertEquals(2f, BeltezaFXRenderer.uUnsharpMask, 1e-6f);
    }

    @Test
    void eachSliderAndItsSpinnerFollowEachOtherBothWays() throws Exception {
        // Each control gets its own value, 10+i and then -10-i, so a slider wired to another
        // control's spinner fails. The negative values also require ranges that reach below zero.
        for (int i = 0; i < BundleFixture.COLOUR_SLIDERS.size(); i++) {
            String name = BundleFixture.COLOUR_SLIDERS.get(i);
            JSlider slider = component(name);
            JSpinner spinner = component(name.replace("Slider", "Spinner"));
            slider.setValue(10 + i);
            // The expected value is boxed as an Integer, so equality holds only if the spinner
            // model holds Integers.
            assertEquals(10 + i, spinner.getValue(), name);
            spinner.setValue(-10 - i);
            assertEquals(-10 - i, slider.getValue(), name);
        }
    }

    @Test
    void resetPutsTheStartupValuesBackAndLeavesEnabledAsItIs() throws Exception {
        // Every control is moved away from its default first, so any control that reset misses
        // fails below.
        BundleFixture.moveEveryColourControl(panel);
        JCheckBox enabled = component("enableCheckBox");
        JCheckBox aces = component("enableACES");

        // doClick runs the button's action listeners synchronously, so reset has finished before
        // the checks.
        this.<JButton>component("resetButton").doClick();

        for (String name : BundleFixture.COLOUR_SLIDERS) {
            assertEquals(0, this.<JSlider>component(name).getValue(), name);
            assertEquals(0, this.<JSpinner>component(name.replace("Slider", "Spinner")).getValue(), name);
        }
        // The expected Float values mean these spinners must hold Float values equal to their
        // startup ones; a Double 1.0 would not be equal.
        assertEquals(1f, this.<JSpinner>component("contrastSpinner").getValue());
        assertEquals(0.5f, this.<JSpinner>component("pivotSpinner").getValue());
        assertEquals(50f, this.<JSpinner>component("saturationSpinner").getValue());
        assertEquals(50f, this.<JSpinner>component("hueSpinner").getValue());
        assertEquals(66f, this.<JSpinner>component("temperatureSpinner").getValue());
        assertEquals(0f, this.<JSpinner>component("unsharpSpinner").getValue());
        // Reset keeps the enable checkbox selected but clears ACES. The renderer flags below must
        // agree with this.
        assertTrue(enabled.isSelected());
        assertFalse(aces.isSelected());

        assertTrue(BeltezaFXRenderer.enableColourGrade);
        assertFalse(BeltezaFXRenderer.enableACES);
        assertVec(0, 0, 0, BeltezaFXRenderer.uLift);
        assertVec(0, 0, 0, BeltezaFXRenderer.uGamma);
        assertVec(0, 0, 0, BeltezaFXRenderer.uGain);
        assertVec(0, 0, 0, BeltezaFXRenderer.uOffset);
        assertEquals(1f, BeltezaFXRenderer.uContrast, 1e-6f);
        assertEquals(0.5f, BeltezaFXRenderer.uContrastPivot, 1e-6f);
        assertEquals(1f, BeltezaFXRenderer.uSaturation, 1e-6f);
        assertEquals(0f, BeltezaFXRenderer.uHue, 1e-6f);
        assertEquals(66f, BeltezaFXRenderer.uTemperature, 1e-6f);
        assertEquals(0f, BeltezaFXRenderer.uUnsharpMask, 1e-6f);
    }

    /**
     * The type C is taken from the caller, as in this.<JSlider>, and is cast unchecked, so a wrong
     * type fails only where the value is used.
     */
    private <C> C component(String name) throws Exception {
        return BundleFixture.component(panel, name);
    }

    /**
     * Compares x, y and z within 1e-9, and requires w to stay 0.
     */
    private static void assertVec(double x, double y, double z, Vec4 actual) {
        assertEquals(x, actual.x, 1e-9);
        assertEquals(y, actual.y, 1e-9);
        assertEquals(z, actual.z, 1e-9);
        assertEquals(0, actual.w, 1e-9);
    }
}
