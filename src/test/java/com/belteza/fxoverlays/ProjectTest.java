/*
 * Runs save, new and open against the bloom and colour panels, in service-id order. It checks that
 * every value round-trips through a DBProject, and that load leaves the panels alone when a
 * project lacks a value. The save helper swaps in an empty project before saving, so the project
 * it returns holds only what the panels wrote. Work that load may queue on the Swing event thread
 * is flushed with an empty invokeAndWait before the checks.
 */
package com.belteza.fxoverlays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belteza.api.data.management.DBManager;
import com.belteza.api.data.management.DBProject;
import com.belteza.api.data.management.DBProjectObject;
import com.belteza.api.rendering.BeltezaFXRenderer;

import java.nio.file.Path;
import java.util.function.Consumer;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Save, open and new as the host runs them: on every DBProjectObject service. */
class ProjectTest {

    @TempDir
    Path storage;

    private BundleFixture bundle;

    private BloomPanel bloom;

    private ColourPanel colour;

    @BeforeEach
    void start() throws Exception {
        bundle = new BundleFixture(storage);
        bloom = bundle.panel(BloomPanel.class);
        colour = bundle.panel(ColourPanel.class);
    }

    @AfterEach
    void stop() throws Exception {
        bundle.close();
    }

    @Test
    void saveThenNewThenOpenBringsEveryValueBack() throws Exception {
        BundleFixture.<JSlider>component(bloom, "thresholdSlider").setValue(40);
        BundleFixture.<JSlider>component(bloom, "rangeSlider").setValue(80);
        BundleFixture.moveEveryColourControl(colour);
        DBProject saved = save();
        // 22 properties in all, so adding or dropping a saved key changes this count.
        assertEquals(22, saved.size());

        // This is the host's New: an empty project, then reset on every object. The values are
        // then defaults, so a fresh save must differ from saved.
        DBManager.setCurrentProject(new DBProject());
        everyProjectObject(DBProjectObject::reset);
        assertEquals(0.85f, BeltezaFXRenderer.bloomThreshold, 1e-6f);
        assertEquals(0.0, BeltezaFXRenderer.uLift.x, 1e-9);
        assertNotEquals(saved, save());

        // The save helper replaced the current project, so saved is put back before loading.
        DBManager.setCurrentProject(saved);
        everyProjectObject(DBProjectObject::load);
        // The event queue runs in order, so an empty task returning means every task queued before
        // it has run.
        SwingUtilities.invokeAndWait(() -> { });
        // Saving after the load must give an equal project, so every saved key was read back.
        assertEquals(saved, save());
        // 0.4 and 0.04 come from the bloom sliders at 40 and 80. uLift.x 0.10 is liftSliderR,
        // index 0 of COLOUR_SLIDERS, moved to 10+0 = 10. uHue -0.5 is the hue spinner's 25.
        assertEquals(0.4f, BeltezaFXRenderer.bloomThreshold, 1e-6f);
        assertEquals(0.04f, BeltezaFXRenderer.bloomBlur, 1e-6f);
        assertEquals(0.10, BeltezaFXRenderer.uLift.x, 1e-9);
        assertEquals(-0.5f, BeltezaFXRenderer.uHue, 1e-6f);
        assertTrue(BeltezaFXRenderer.enableColourGrade);
    }

    @Test
    void anEmptyBloomBlurLeavesBloomAsItIs() throws Exception {
        BundleFixture.<JSlider>component(bloom, "thresholdSlider").setValue(40);
        DBProject project = new DBProject();
        // An empty BloomBlur makes load skip bloom altogether: even the valid 0.9 threshold is not
        // applied, so the slider stays at 40.
        project.setProperty("BloomBlur", "");
        project.setProperty("BloomThreshold", "0.9");
        DBManager.setCurrentProject(project);

        bloom.load();
        assertEquals(0.4f, BeltezaFXRenderer.bloomThreshold, 1e-6f);
        assertEquals(40, BundleFixture.<JSlider>component(bloom, "thresholdSlider").getValue());
    }

    @Test
    void aProjectWithoutCgEnabledLeavesColourGradingAsItIs() throws Exception {
        BundleFixture.<JSlider>component(colour, "liftSliderR").setValue(30);
        DBProject project = new DBProject();
        // The project holds a lift value but no enable key, so load must leave both the slider
        // (30) and uLift.x (30/100 = 0.3) as they were.
        project.setProperty("CG_LIFT_R", "90");
        DBManager.setCurrentProject(project);

        colour.load();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(30, BundleFixture.<JSlider>component(colour, "liftSliderR").getValue());
        assertEquals(0.3, BeltezaFXRenderer.uLift.x, 1e-9);
    }

    private DBProject save() throws Exception {
        // Starting from an empty project means leftovers from an earlier load cannot show up in
        // the result.
        DBManager.setCurrentProject(new DBProject());
        everyProjectObject(DBProjectObject::save);
        return DBManager.getCurrentProject();
    }

    private void everyProjectObject(Consumer<DBProjectObject> step) throws Exception {
        // services() sorts by service id, so the step runs on bloom before colour, as registered.
        bundle.services(DBProjectObject.class).forEach(step);
    }
}
