/*
 * Stand-in for the host application, which can't be had: the shortest main that does the host's
 * part for the fxoverlays bundle. It starts an embedded Felix framework whose system bundle shares
 * the stand-in API (com.belteza.api) and gov.nasa.worldwind.geom with the bundles, installs and
 * starts the bundle jar named by the first argument, and shows one window: a menu for each menu
 * named in the ToolInterface services' properties, a toolbar with the toolbar tools, the editor area
 * of LayoutHelper, a view that shows BeltezaFXRenderer's values as text in place of the rendered
 * scene, and a Project menu that keeps the current project in the Properties file named by the
 * second argument.
 *
 * Usage: java -jar stubs/target/belteza-host-stub.jar BUNDLE.jar PROJECT.properties
 */
package com.belteza.host;

import com.belteza.api.data.ToolInterface;
import com.belteza.api.data.management.DBManager;
import com.belteza.api.data.management.DBProject;
import com.belteza.api.data.management.DBProjectObject;
import com.belteza.api.rendering.BeltezaFXRenderer;
import com.belteza.api.ui.helpers.LayoutHelper;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public final class Main {

    private static final String SHARED_PACKAGES = "com.belteza.api,com.belteza.api.data,"
            + "com.belteza.api.data.management,com.belteza.api.rendering,com.belteza.api.ui.helpers,"
            + "gov.nasa.worldwind.geom";

    private final BundleContext context;

    private final Path projectFile;

    private final JTextArea view = new JTextArea();

    /** The toggle menu items, each shown with its tool's getActive on every redraw. */
    private final Map<JCheckBoxMenuItem, ToolInterface> checkItems = new LinkedHashMap<>();

    private Main(BundleContext context, Path projectFile) {
        this.context = context;
        this.projectFile = projectFile;
    }

    public static void main(String[] args) throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("belteza-host").toString());
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, SHARED_PACKAGES);
        Framework framework = new Felix(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        context.installBundle(new File(args[0]).toURI().toString()).start();
        Main host = new Main(context, Paths.get(args[1]));
        SwingUtilities.invokeLater(host::show);
    }

    private void show() {
        JMenuBar menuBar = new JMenuBar();
        JToolBar toolBar = new JToolBar();
        Map<String, JMenu> menus = new LinkedHashMap<>();
        for (ServiceReference<ToolInterface> reference : services(ToolInterface.class)) {
            ToolInterface tool = context.getService(reference);
            Object menu = reference.getProperty("menu");
            if (menu != null) {
                menus.computeIfAbsent((String) menu, name -> menuBar.add(new JMenu(name))).add(menuItem(tool));
            } else if (reference.getProperty("toolbar") != null) {
                toolBar.add(toolbarButton(tool));
            }
        }
        JMenu project = new JMenu("Project");
        project.add(projectItem("New", () -> {
            DBManager.setCurrentProject(new DBProject());
            everyProjectObject(DBProjectObject::reset);
        }));
        project.add(projectItem("Open", () -> {
            DBProject opened = new DBProject();
            try (Reader in = Files.newBufferedReader(projectFile)) {
                opened.load(in);
            }
            DBManager.setCurrentProject(opened);
            everyProjectObject(DBProjectObject::load);
        }));
        project.add(projectItem("Save", () -> {
            everyProjectObject(DBProjectObject::save);
            try (Writer out = Files.newBufferedWriter(projectFile)) {
                DBManager.getCurrentProject().store(out, null);
            }
        }));
        menuBar.add(project);

        view.setEditable(false);
        LayoutHelper.redraw = this::redraw;
        redraw();

        JFrame frame = new JFrame("Host stand-in");
        frame.setJMenuBar(menuBar);
        frame.add(toolBar, BorderLayout.NORTH);
        frame.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(view), LayoutHelper.EDITOR_AREA),
                BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1100, 750);
        frame.setVisible(true);
    }

    /** A submenu for a tool with sub-tools, a check item for a toggle, else a plain item. */
    private JMenuItem menuItem(ToolInterface tool) {
        if (!tool.getSubTools().isEmpty()) {
            JMenu menu = new JMenu(tool.getToolName());
            menu.setIcon(tool.getIcon());
            for (ToolInterface subTool : tool.getSubTools()) {
                menu.add(menuItem(subTool));
            }
            return menu;
        }
        if (tool.isToggle()) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(tool.getToolName(), tool.getIcon(), tool.getActive());
            checkItems.put(item, tool);
            item.addActionListener(e -> {
                tool.setActive(item.isSelected());
                redraw();
            });
            return item;
        }
        JMenuItem item = new JMenuItem(tool.getToolName(), tool.getIcon());
        item.addActionListener(e -> {
            tool.setActive(true);
            redraw();
        });
        return item;
    }

    /** A toggle button kept in step with a toggle tool, else a button that activates the tool. */
    private AbstractButton toolbarButton(ToolInterface tool) {
        AbstractButton button = tool.isToggle() ? new JToggleButton(tool.getToolName(), tool.getIcon())
                : new JButton(tool.getToolName(), tool.getIcon());
        button.addActionListener(e -> {
            tool.setActive(!tool.isToggle() || button.isSelected());
            redraw();
        });
        tool.addPropertyChangeListener(e -> button.setSelected(tool.getActive()));
        return button;
    }

    /** What a Project menu item does; reading or writing the project file may fail. */
    private interface ProjectAction {
        void run() throws IOException;
    }

    /** A Project menu item that runs its action, shows a failure, and brings the view up to date. */
    private JMenuItem projectItem(String name, ProjectAction action) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(e -> {
            try {
                action.run();
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, name + " failed: " + ex, "Project", JOptionPane.ERROR_MESSAGE);
            }
            redraw();
        });
        return item;
    }

    /** Runs a step on every DBProjectObject service; one object's failure doesn't keep it from the others. */
    private void everyProjectObject(Consumer<DBProjectObject> step) {
        for (ServiceReference<DBProjectObject> reference : services(DBProjectObject.class)) {
            try {
                step.accept(context.getService(reference));
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    /** The services of a type, in the order they were registered. */
    private <S> List<ServiceReference<S>> services(Class<S> type) {
        try {
            List<ServiceReference<S>> references = new ArrayList<>(context.getServiceReferences(type, null));
            references.sort(Comparator.comparing(reference -> (Long) reference.getProperty(Constants.SERVICE_ID)));
            return references;
        } catch (InvalidSyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the renderer's public static values in the view, and each toggle item's state. */
    private void redraw() {
        StringBuilder text = new StringBuilder("BeltezaFXRenderer\n\n");
        for (Field field : BeltezaFXRenderer.class.getFields()) {
            try {
                text.append(field.getName()).append(" = ").append(field.get(null)).append('\n');
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        view.setText(text.toString());
        checkItems.forEach((item, tool) -> item.setSelected(tool.getActive()));
    }
}
