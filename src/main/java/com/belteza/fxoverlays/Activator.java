/*
 * Plugs a set of visual-effect switches into the host application when the OSGi bundle starts.
 * start creates one tool object per effect and registers each as a ToolInterface service: eight go
 * under the "VFX" menu and the colour grade tool goes on a toolbar. Most tools are thin toggles
 * whose getActive and setActive read and write a static flag on BeltezaFXRenderer. Those flags are
 * the only state, so a change made anywhere else shows up on the next getActive call. Bloom is a
 * group holding an enable toggle and a settings entry that hands a BloomPanel to
 * LayoutHelper.setEditor, and colour grade does the same with a ColourPanel.
 */
package com.belteza.fxoverlays;

import com.belteza.api.Api;
import com.belteza.api.data.BasicTool;
import com.belteza.api.data.ToolInterface;
import com.belteza.api.rendering.BeltezaFXRenderer;
import com.belteza.api.ui.helpers.LayoutHelper;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

    public static final String LANGUAGE_FILE_NAME = "FXOverlays";

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        // Each registration uses the properties returned by Api.addMenuComponent as its service
        // properties; every effect tool here asks for the same "VFX" group with false as the
        // second argument.
        context.registerService(ToolInterface.class, new VignetteTool(), Api.addMenuComponent("VFX", false));
        context.registerService(ToolInterface.class, new MotionTool(), Api.addMenuComponent("VFX", false));
        context.registerService(ToolInterface.class, new FocusTool(), Api.addMenuComponent("VFX", false));
        context.registerService(ToolInterface.class, new WalkTool(), Api.addMenuComponent("VFX", false));
        context.registerService(ToolInterface.class, new RainTool(), Api.addMenuComponent("VFX", false));
        context.registerService(ToolInterface.class, new TiltTool(), Api.addMenuComponent("VFX", false));
        context.registerService(ToolInterface.class, new LensFlareTool(), Api.addMenuComponent("VFX", false));
        // BloomTool and ColourGradeTool take the context because they build their panels in their
        // constructors, and BloomPanel registers itself as a service when it is built, so that
        // registration happens inside start.
        context.registerService(ToolInterface.class, new BloomTool(context), Api.addMenuComponent("VFX", false));
        // Colour grade is the only tool placed through Api.addToolbarComponent rather than the VFX
        // menu.
        context.registerService(ToolInterface.class, new ColourGradeTool(context), Api.addToolbarComponent(LayoutHelper.TOOLBAR_EXPOITATION, false));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
    }
 /**
  * Leaf toggle for the vignette effect. getActive and setActive map straight onto
  * BeltezaFXRenderer.enableVignette, and the single-effect tools below follow the same pattern with
  * their own flag and icon.
  */
 private class VignetteTool implements ToolInterface {

        public String getToolName() {
            return "Vignette";
        }

        public String getEnglishToolName() {
            return "Vignette";
        }

        public boolean isToggle() {
            return true;
        }

        public boolean isExclusive() {
            return false;
        }

        /**
         * Reads the static flag on every call rather than caching it, so the reported state stays
         * in step with anything else that writes the flag.
         */
        public boolean getActive() {
            return BeltezaFXRenderer.enableVignette;
        }

        public void setActive(boolean newValue) {
	        BeltezaFXRenderer.enableVignette = newValue;
        }

        /**
         * Listeners are not kept, so no change event is ever sent; callers learn the state only by
         * calling getActive.
         */
        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            // The leading slash resolves the icon from the root of the classpath, and a new
            // ImageIcon is built on each call.
            return new ImageIcon(Activator.class.getResource("/icons/vignette.png"));
        }
        
         /**
          * A fresh empty list on each call marks this tool as a leaf with no sub-entries.
          */
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }

         public String getLicense() {
             return "";
         }
    }
    /**
     * Toggle bound to BeltezaFXRenderer.enableMotion.
     */
    private class MotionTool implements ToolInterface {

        public String getToolName() {
            return "Motion Blur";
        }

        public String getEnglishToolName() {
            return "Motion Blur";
        }

        public boolean isToggle() {
            return true;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return BeltezaFXRenderer.enableMotion;
        }

        public void setActive(boolean newValue) {
            BeltezaFXRenderer.enableMotion = newValue;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/motion.png"));
        }
                public String getLicense() {
             return "";
         }
        
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }
    }
    /**
     * Toggle bound to BeltezaFXRenderer.enableFocus.
     */
    private class FocusTool implements ToolInterface {

        public String getToolName() {
            return "Focus";
        }

        public String getEnglishToolName() {
            return "Focus";
        }

        public boolean isToggle() {
            return true;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return BeltezaFXRenderer.enableFocus;
        }

        public void setActive(boolean newValue) {
            BeltezaFXRenderer.enableFocus = newValue;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/focus.png"));
        }

                public String getLicense() {
             return "";
         }
        
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }
    }
    /**
     * Toggle bound to BeltezaFXRenderer.enableTilt.
     */
    private class TiltTool implements ToolInterface {

        public String getToolName() {
            return "Tilt Shift";
        }

        public String getEnglishToolName() {
            return "Tilt Shift";
        }

        public boolean isToggle() {
            return true;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return BeltezaFXRenderer.enableTilt;
        }

        public void setActive(boolean newValue) {
	        BeltezaFXRenderer.enableTilt = newValue;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/tilt.png"));
        }
                public String getLicense() {
             return "";
         }
        
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }
    }
    /**
     * Toggle bound to BeltezaFXRenderer.enableWalk.
     */
    private class WalkTool implements ToolInterface {

        public String getToolName() {
            return "Walking";
        }

        public String getEnglishToolName() {
            return "Walking";
        }

        public boolean isToggle() {
            return true;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return BeltezaFXRenderer.enableWalk;
        }

        public void setActive(boolean newValue) {
            BeltezaFXRenderer.enableWalk = newValue;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/walk.png"));
        }
                public String getLicense() {
             return "";
         }
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }
    }
    /**
     * Toggle bound to BeltezaFXRenderer.enableRain.
     */
    private class RainTool implements ToolInterface {

        public String getToolName() {
            return "Rain";
        }

        public String getEnglishToolName() {
            return "Rain";
        }

        public boolean isToggle() {
            return true;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return BeltezaFXRenderer.enableRain;
        }

        public void setActive(boolean newValue) {
	    BeltezaFXRenderer.enableRain = newValue;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/rain.png"));
        }
                public String getLicense() {
             return "";
         }
        
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }
    }
    
    /**
     * Toggle bound to BeltezaFXRenderer.enableLensFlare.
     */
    private class LensFlareTool implements ToolInterface {

        public String getToolName() {
            return "Lens Flare";
        }

        public String getEnglishToolName() {
            return "Lens Flare";
        }

        public boolean isToggle() {
            return true;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return BeltezaFXRenderer.enableLensFlare;
        }

        public void setActive(boolean newValue) {
	       BeltezaFXRenderer.enableLensFlare = newValue;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/flare.png"));
        }
                public String getLicense() {
             return "";
         }
        
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }
    }
    
    /**
     * Group entry for bloom. It is not a toggle, always reports inactive and ignores setActive,
     * and serves only as the parent of an Enable toggle and a Settings entry.
     */
    private class BloomTool implements ToolInterface {

        private final BloomAdjustment bloomAdjustment;
        
        private final BloomEnable bloomEnable = new BloomEnable();
        
        /**
         * Filled once in the constructor and returned as the same instance by getSubTools, so its
         * order, Enable then Settings, is the order in which the sub-entries are exposed.
         */
        private final ArrayList<ToolInterface> subTools = new ArrayList<>();
        
        public BloomTool(final BundleContext context) {
            // Creating the adjustment builds its BloomPanel at once, and the panel registers
            // itself with the context.
            bloomAdjustment = new BloomAdjustment(context);
            subTools.add(bloomEnable);
            subTools.add(bloomAdjustment);
        }
        
        public String getToolName() {
            return "Bloom";
        }

        public String getEnglishToolName() {
            return "Bloom";
        }

        public boolean isToggle() {
            return false;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return false;
        }

        public void setActive(boolean newValue) {
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/bloom.png"));
        }
                public String getLicense() {
             return "";
         }
        
         /**
          * Returns the shared list itself rather than a copy, so a caller that changes it changes
          * what later calls see.
          */
         public List<ToolInterface> getSubTools() {
             return subTools;
        }
         
         
    }
    
     /**
      * Sub-toggle that switches bloom through BeltezaFXRenderer.enableBLOOM. It leaves bloomBlur
      * and bloomThreshold untouched, so the values set in BloomPanel stay as they are while bloom
      * is off.
      */
     private class BloomEnable implements ToolInterface {

        public String getToolName() {
            return "Enable";
        }

        public String getEnglishToolName() {
            return "Enable";
        }

        public boolean isToggle() {
            return true;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return BeltezaFXRenderer.enableBLOOM;
        }

        public void setActive(boolean newValue) {
            BeltezaFXRenderer.enableBLOOM = newValue;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/switch.png"));
        }
                public String getLicense() {
             return "";
         }
        
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }
     }
    
    /**
     * Settings entry for bloom. It is not a toggle and always reports inactive, and it passes each
     * setActive value to LayoutHelper.setEditor together with its single BloomPanel.
     */
    private class BloomAdjustment implements ToolInterface {

        /**
         * One panel per adjustment, created with the tool, so the same panel instance and its
         * slider positions are handed over on every activation.
         */
        private final BloomPanel panel;
        
        public BloomAdjustment(final BundleContext context) {
        panel = new BloomPanel(context);
        }
        public String getToolName() {
            return "Settings";
        }

        public String getEnglishToolName() {
            return "Settings";
        }

        public boolean isToggle() {
            return false;
        }

        public boolean isExclusive() {
            return false;
        }

        public boolean getActive() {
            return false;
        }

        /**
         * getActive stays false whatever value arrives here, because this class keeps no state of
         * its own.
         */
        public void setActive(boolean newValue) {
            LayoutHelper.setEditor(newValue, panel, this);
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public Icon getIcon() {
            return new ImageIcon(Activator.class.getResource("/icons/levels.png"));
        }
                public String getLicense() {
             return "";
         }
        
         public List<ToolInterface> getSubTools() {
            return new ArrayList<ToolInterface>();
        }
         
    }
    
    /**
     * Colour grade tool built on BasicTool. It uses the inherited icon, active flag and pcs change
     * support instead of a static renderer flag.
     */
    private class ColourGradeTool extends BasicTool {

        private final ColourPanel editPanel;
        
        public ColourGradeTool(final BundleContext context) {
            // The path has no leading slash because ClassLoader.getResource always resolves from
            // the classpath root, which matches the "/icons/..." form used with Class.getResource
            // above.
            super("Colour Grade", new ImageIcon(ColourGradeTool.class.getClassLoader().getResource("icons/photos.png")), true, true);
        
            // Replaces the loaded icon with a smooth 32 by 32 scaled copy; the cast holds because
            // super was just given an ImageIcon.
            icon = new ImageIcon(((ImageIcon) icon).getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH));
        
            editPanel = new ColourPanel(context);
        }

        public void setActive(boolean newValue) {
            // The old value is captured before the write so the event can carry both values;
            // firePropertyChange sends nothing when old and new are equal.
            boolean oldValue = active;
            active = newValue;
            pcs.firePropertyChange("active", oldValue, newValue);
			// Runs after the event with the already updated active value, so listeners have seen
			// the new state before the editor call.
			LayoutHelper.setEditor(active, editPanel, this);
        }
        
    }
    

}
