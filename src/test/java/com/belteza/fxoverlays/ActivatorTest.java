/*
 * Checks, on an embedded Felix framework started afresh in a temporary directory for each test,
 * what the bundle registers on start and how its tools drive the renderer's static flags and the
 * editor area. Services are read back sorted by service id, so the order assertions below follow
 * registration order. The renderer fields and the editor area are static, so closing the fixture
 * does not undo what one test leaves in them.
 */
package com.belteza.fxoverlays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belteza.api.data.ToolInterface;
import com.belteza.api.data.management.DBProjectObject;
import com.belteza.api.rendering.BeltezaFXRenderer;
import com.belteza.api.ui.helpers.LayoutHelper;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.ServiceReference;

class ActivatorTest {

    /**
     * JUnit makes a new empty directory per test and deletes it afterwards; it serves as Felix's
     * storage, so no bundle cache carries over.
     */
    @TempDir
    Path storage;

    private BundleFixture bundle;

    @BeforeEach
    void start() throws Exception {
        bundle = new BundleFixture(storage);
    }

    @AfterEach
    void stop() throws Exception {
        bundle.close();
    }

    @Test
    void startRegistersTheVfxToolsTheColourGradeToolbarToolAndBothPanels() throws Exception {
        List<String> vfx = new ArrayList<>();
        List<String> toolbar = new ArrayList<>();
        // The references arrive sorted by service id. A tool with neither a VFX menu property nor
        // the exploitation toolbar property is skipped.
        for (ServiceReference<ToolInterface> reference : bundle.references(ToolInterface.class)) {
            String name = bundle.context.getService(reference).getToolName();
            // The menu is tested first, so a tool that carries both properties is counted only as
            // VFX.
            if ("VFX".equals(reference.getProperty("menu"))) {
                vfx.add(name);
            } else if (LayoutHelper.TOOLBAR_EXPOITATION.equals(reference.getProperty("toolbar"))) {
                toolbar.add(name);
            }
        }
        // List equality checks the order too, and that no other VFX tool is registered.
        assertEquals(List.of("Vignette", "Motion Blur", "Focus", "Walking", "Rain", "Tilt Shift", "Lens Flare", "Bloom"), vfx);
        assertEquals(List.of("Colour Grade"), toolbar);

        List<DBProjectObject> projectObjects = bundle.services(DBProjectObject.class);
        // Exactly two project objects: BloomPanel must be registered before ColourPanel, since
        // indexes follow service ids.
        assertEquals(2, projectObjects.size());
        assertInstanceOf(BloomPanel.class, projectObjects.get(0));
        assertInstanceOf(ColourPanel.class, projectObjects.get(1));

        List<ToolInterface> tools = new ArrayList<>(bundle.services(ToolInterface.class));
        // Bloom's sub-tools are added so that their icons are checked as well as those of the
        // registered tools.
        tools.addAll(bundle.tool("Bloom").getSubTools());
        for (ToolInterface tool : tools) {
            // An ImageIcon whose image failed to load reports width -1, so a missing icon resource
            // fails here, with the tool's name as the message.
            assertTrue(tool.getIcon().getIconWidth() > 0, tool.getToolName());
        }
    }

    @Test
    void eachEffectToggleAndBloomEnableSwitchItsOwnRendererFlag() throws Exception {
        // Keys are tool paths with / between levels; values are names of public static boolean
        // fields on the renderer. The LinkedHashMap keeps the checks in this order.
        Map<String, String> flags = new LinkedHashMap<>();
        flags.put("Vignette", "enableVignette");
        flags.put("Motion Blur", "enableMotion");
        flags.put("Focus", "enableFocus");
        flags.put("Walking", "enableWalk");
        flags.put("Rain", "enableRain");
        flags.put("Tilt Shift", "enableTilt");
        flags.put("Lens Flare", "enableLensFlare");
        flags.put("Bloom/Enable", "enableBLOOM");
        for (Map.Entry<String, String> entry : flags.entrySet()) {
            // "Bloom/Enable" splits into the path Bloom, then its Enable sub-tool; every other key
            // is a one-level path.
            ToolInterface tool = bundle.tool(entry.getKey().split("/"));
            // getField finds only public fields. These are static, so they are read and written
            // with a null target.
            Field flag = BeltezaFXRenderer.class.getField(entry.getValue());
            assertTrue(tool.isToggle(), entry.getKey());

            tool.setActive(true);
            assertTrue(flag.getBoolean(null), entry.getKey());
            assertTrue(tool.getActive(), entry.getKey());

            // Clearing the field directly and then expecting getActive to be false requires each
            // tool to read its state from the renderer flag. It also leaves every flag false for
            // later code.
            flag.setBoolean(null, false);
            assertFalse(tool.getActive(), entry.getKey());
        }
    }

    @Test
    void colourGradeFiresActiveAndShowsThenHidesTheColourPanel() throws Exception {
        ToolInterface tool = bundle.tool("Colour Grade");
        List<PropertyChangeEvent> events = new ArrayList<>();
        // Every PropertyChangeEvent is recorded in firing order: index 0 comes from
        // setActive(true) and index 1 from setActive(false).
        tool.addPropertyChangeListener(events::add);

        tool.setActive(true);
        assertTrue(tool.getActive());
        assertEquals("active", events.get(0).getPropertyName());
        assertEquals(true, events.get(0).getNewValue());
        assertSame(bundle.panel(ColourPanel.class), LayoutHelper.EDITOR_AREA.getComponent(0));

        tool.setActive(false);
        assertEquals(false, events.get(1).getNewValue());
        // Hiding must leave the editor area empty, not just remove focus from the panel.
        assertEquals(0, LayoutHelper.EDITOR_AREA.getComponentCount());
    }
}
