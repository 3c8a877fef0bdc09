/*
 * Checks that activating Bloom's Settings sub-tool shows the BloomPanel, and that its two sliders
 * write scaled values into the renderer, ask for one redraw each, and return to their defaults on
 * reset.
 */
package com.belteza.fxoverlays;

import static com.belteza.fxoverlays.BundleFixture.component;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.belteza.api.rendering.BeltezaFXRenderer;
import com.belteza.api.ui.helpers.LayoutHelper;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JSlider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BloomPanelTest {

    @TempDir
    Path storage;

    private BundleFixture bundle;

    /**
     * Captured when the test instance is built, so stop can put the host's hook back;
     * LayoutHelper.redraw is static and would otherwise keep this test's counter.
     */
    private final Runnable hostRedraw = LayoutHelper.redraw;

    @BeforeEach
    void start() throws Exception {
        bundle = new BundleFixture(storage);
    }

    @AfterEach
    void stop() throws Exception {
        LayoutHelper.redraw = hostRedraw;
        bundle.close();
    }

    @Test
    void settingsShowsThePanelWhoseSlidersScaleIntoTheRendererAndWhoseResetPutsTheDefaultsBack() throws Exception {
        AtomicInteger redraws = new AtomicInteger();
        // Each forceRedraw call goes through this hook, so the counter counts the panel's redraw
        // requests.
        LayoutHelper.redraw = redraws::incrementAndGet;
        bundle.tool("Bloom", "Settings").setActive(true);
        BloomPanel panel = bundle.panel(BloomPanel.class);
        assertSame(panel, LayoutHelper.EDITOR_AREA.getComponent(0));

        JSlider threshold = component(panel, "thresholdSlider");
        JSlider range = component(panel, "rangeSlider");
        threshold.setValue(40);
        range.setValue(80);
        // 40 gives 0.40 and 80 gives 0.04, matching value/100 and value/2000; the same scales turn
        // the defaults 85 and 50 into 0.85 and 0.025.
        assertEquals(0.40f, BeltezaFXRenderer.bloomThreshold, 1e-6f);
        assertEquals(0.04f, BeltezaFXRenderer.bloomBlur, 1e-6f);
        // Exactly 2: one per slider change, and none from showing the panel.
        assertEquals(2, redraws.get());

        JButton reset = component(panel, "resetButton");
        reset.doClick();
        assertEquals(0.85f, BeltezaFXRenderer.bloomThreshold, 1e-6f);
        assertEquals(0.025f, BeltezaFXRenderer.bloomBlur, 1e-6f);
        assertEquals(85, threshold.getValue());
        assertEquals(50, range.getValue());
    }
}
