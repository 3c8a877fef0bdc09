package com.belteza.fxoverlays;

import com.belteza.api.data.ToolInterface;
import com.belteza.api.data.management.DBProjectObject;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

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

    @Override
    public void close() throws Exception {
        framework.stop();
        framework.waitForStop(10_000);
    }
}
