package com.belteza.fxoverlays;

import com.belteza.api.data.ToolInterface;
import com.belteza.api.data.management.DBProjectObject;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JSpinner;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * Starts the bundle as the host joins it: an embedded Felix framework's context handed to
 * Activator.start. The tools and panels are then reached through the services it registers.
 */
final class BundleFixture implements AutoCloseable {

    /** ColourPanel's sliders; each one's spinner has the same name with Spinner for Slider. */
    static final List<String> COLOUR_SLIDERS = List.of("liftSliderR", "liftSliderG", "liftSliderB", "gammaSliderR",
            "gammaSliderG", "gammaSliderB", "gainSliderR", "gainSliderG", "gainSliderB", "offsetSliderR",
            "offsetSliderG", "offsetSliderB");

    final BundleContext context;

    private final Framework framework;

    BundleFixture(Path storage) throws Exception {
        framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString()));
        framework.start();
        context = framework.getBundleContext();
        new Activator().start(context);
    }

    /** The services of a type in the order they were registered. */
    <S> List<ServiceReference<S>> references(Class<S> type) throws Exception {
        List<ServiceReference<S>> references = new ArrayList<>(context.getServiceReferences(type, null));
        references.sort(Comparator.comparing(reference -> (Long) reference.getProperty(Constants.SERVICE_ID)));
        return references;
    }

    <S> List<S> services(Class<S> type) throws Exception {
        List<S> services = new ArrayList<>();
        for (ServiceReference<S> reference : references(type)) {
            services.add(context.getService(reference));
        }
        return services;
    }

    /** A registered tool by its name, then down its sub-tools by theirs. */
    ToolInterface tool(String... path) throws Exception {
        List<ToolInterface> tools = services(ToolInterface.class);
        ToolInterface found = null;
        for (String name : path) {
            found = tools.stream().filter(tool -> tool.getToolName().equals(name)).findFirst().orElseThrow();
            tools = found.getSubTools();
        }
        return found;
    }

    /** The DBProjectObject service that is a panel of this type. */
    <P> P panel(Class<P> type) throws Exception {
        return services(DBProjectObject.class).stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** A panel's private component by its field name. */
    @SuppressWarnings("unchecked")
    static <C> C component(Object panel, String name) throws Exception {
        Field field = panel.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (C) field.get(panel);
    }

    /** Moves every control of a ColourPanel off its startup value, each slider to a value of its own. */
    static void moveEveryColourControl(ColourPanel panel) throws Exception {
        BundleFixture.<JCheckBox>component(panel, "enableCheckBox").setSelected(true);
        BundleFixture.<JCheckBox>component(panel, "enableACES").setSelected(true);
        for (int i = 0; i < COLOUR_SLIDERS.size(); i++) {
            BundleFixture.<JSlider>component(panel, COLOUR_SLIDERS.get(i)).setValue(10 + i);
        }
        BundleFixture.<JSpinner>component(panel, "contrastSpinner").setValue(1.5f);
        BundleFixture.<JSpinner>component(panel, "pivotSpinner").setValue(0.2f);
        BundleFixture.<JSpinner>component(panel, "saturationSpinner").setValue(75f);
        BundleFixture.<JSpinner>component(panel, "hueSpinner").setValue(25f);
        BundleFixture.<JSpinner>component(panel, "temperatureSpinner").setValue(100f);
        BundleFixture.<JSpinner>component(panel, "unsharpSpinner").setValue(2f);
    }

    @Override
    public void close() throws Exception {
        framework.stop();
        framework.waitForStop(10_000);
    }
}
