/*
 * Drives a colour-grading pass by writing control values into static fields of BeltezaFXRenderer
 * and asking LayoutHelper for a redraw after each change. Four tabs each hold an R, G, B trio of
 * sliders mirrored by integer spinners, and a bottom grid holds six single float spinners. One
 * shared listener routes every slider and spinner change to updateShader, which copies values
 * across each pair in the direction of the source, then rescales and pushes every value. The panel
 * registers itself as a DBProjectObject service, and save, load and reset store, restore or
 * default the settings as string properties of the current DBProject. The static ignoreUpdate flag
 * is the only state shared between calls, and it keeps the pair copying from re-entering itself.
 */
package com.belteza.fxoverlays;

import com.belteza.api.data.management.DBManager;
import com.belteza.api.data.management.DBProject;
import com.belteza.api.data.management.DBProjectObject;
import com.belteza.api.rendering.BeltezaFXRenderer;
import com.belteza.api.ui.helpers.LayoutHelper;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.osgi.framework.BundleContext;

/**
 * The grading values live only in the Swing models of the controls below, and the renderer fields
 * are rebuilt from those controls on every update.
 */
public class ColourPanel extends javax.swing.JPanel
    implements DBProjectObject
{

    /** Creates new form ColourPanel */
    public ColourPanel(BundleContext context)
    {
        // initComponents must run first, because every field used below is null until it builds
        // the controls.
        initComponents();

        // Registers this panel as an OSGi service under the DBProjectObject interface name, with
        // no service properties, so code that looks up that service can call save, load and reset
        // on it.
        context.registerService(DBProjectObject.class.getName(), this, null);

        // A ChangeListener on a button fires on rollover and press as well as on selection. The
        // flag is therefore rewritten, and a redraw requested, more often than it flips, but the
        // value written is always the current selection.
        enableCheckBox.addChangeListener(
            new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                BeltezaFXRenderer.enableColourGrade = enableCheckBox.isSelected();
                LayoutHelper.forceRedraw();
            }
        });

        // Same pattern as the Enabled box. resetSettings and load change this box through
        // setSelected, which also lands here and updates the renderer flag.
        enableACES.addChangeListener(
            new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                BeltezaFXRenderer.enableACES = enableACES.isSelected();
                LayoutHelper.forceRedraw();
            }
        });

        // One listener instance serves all 30 controls below. It passes the event source on, so
        // updateShader can tell a slider change from a spinner change by its type.
        ChangeListener shaderListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                updateShader(e.getSource());
            }
        };
        gainSliderR.addChangeListener(shaderListener);
        gainSliderG.addChangeListener(shaderListener);
        gainSliderB.addChangeListener(shaderListener);

        gammaSliderR.addChangeListener(shaderListener);
        gammaSliderG.addChangeListener(shaderListener);
        gammaSliderB.addChangeListener(shaderListener);

        offsetSliderR.addChangeListener(shaderListener);
        offsetSliderG.addChangeListener(shaderListener);
        offsetSliderB.addChangeListener(shaderListener);

        liftSliderR.addChangeListener(shaderListener);
        liftSliderG.addChangeListener(shaderListener);
        liftSliderB.addChangeListener(shaderListener);

        gainSpinnerR.addChangeListener(shaderListener);
        gainSpinnerG.addChangeListener(shaderListener);
        gainSpinnerB.addChangeListener(shaderListener);

        gammaSpinnerR.addChangeListener(shaderListener);
        gammaSpinnerG.addChangeListener(shaderListener);
        gammaSpinnerB.addChangeListener(shaderListener);

        offsetSpinnerR.addChangeListener(shaderListener);
        offsetSpinnerG.addChangeListener(shaderListener);
        offsetSpinnerB.addChangeListener(shaderListener);

        liftSpinnerR.addChangeListener(shaderListener);
        liftSpinnerG.addChangeListener(shaderListener);
        liftSpinnerB.addChangeListener(shaderListener);

        // These six spinners have no slider partner. Their changes still enter updateShader as
        // spinner events and run the spinner-to-slider copy over the twelve pairs, which changes
        // nothing when the pairs already agree.
        contrastSpinner.addChangeListener(shaderListener);
        pivotSpinner.addChangeListener(shaderListener);
        saturationSpinner.addChangeListener(shaderListener);
        hueSpinner.addChangeListener(shaderListener);
        temperatureSpinner.addChangeListener(shaderListener);
        unsharpSpinner.addChangeListener(shaderListener);

        // The button only resets the controls. The change events fired by resetting them, plus the
        // final updateShader call in resetSettings, push the defaults to the renderer.
        resetButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                resetSettings();
            }
        });
    }

    /**
     * Returns every control except the Enabled box to its default. Each slider setValue(0) that
     * changes a value fires updateShader with the slider as source, which copies it to its
     * spinner. The float spinners are given Float literals because updateShader's (float) casts
     * need a Float in each model; an Integer there would throw ClassCastException.
     */
    private void resetSettings()
    {
        gainSliderR.setValue(0);
        gainSliderG.setValue(0);
        gainSliderB.setValue(0);

        gammaSliderR.setValue(0);
        gammaSliderG.setValue(0);
        gammaSliderB.setValue(0);

        liftSliderR.setValue(0);
        liftSliderG.setValue(0);
        liftSliderB.setValue(0);

        offsetSliderR.setValue(0);
        offsetSliderG.setValue(0);
        offsetSliderB.setValue(0);

        // 66.0f is the same default the temperature spinner model is built with. The
        // value must be a Float to match that model.
        temperatureSpinner.setValue(66f);
        // Hue and saturation at 50 reach the renderer as uHue 0.0 and uSaturation 1.0. Contrast 1
        // and pivot 0.5 match the initial values their spinner models are built with.
        hueSpinner.setValue(50f);
        saturationSpinner.setValue(50f);
        contrastSpinner.setValue(1f);
        pivotSpinner.setValue(0.5f);
        unsharpSpinner.setValue(0f);
        // Clearing ACES goes through the enableACES ChangeListener, which sets
        // BeltezaFXRenderer.enableACES to false and redraws.
        enableACES.setSelected(false);

        // A null source skips the pair copying and only pushes the now-default values and redraws;
        // the slider events above already matched each spinner to its slider.
        updateShader(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the generated layout: a button row at the top, four tabs (Lift, Gamma, Gain,
        // Offset) in the centre, and a label-and-spinner grid at the bottom. The order of creation
        // here has no effect on layout; placement comes from the add calls below.
        jPanel1 = new javax.swing.JPanel();
        enableCheckBox = new javax.swing.JCheckBox();
        enableACES = new javax.swing.JCheckBox();
        resetButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel3 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        liftSpinnerR = new javax.swing.JSpinner();
        liftSpinnerG = new javax.swing.JSpinner();
        liftSpinnerB = new javax.swing.JSpinner();
        jPanel8 = new javax.swing.JPanel();
        liftSliderR = new javax.swing.JSlider();
        liftSliderG = new javax.swing.JSlider();
        liftSliderB = new javax.swing.JSlider();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        gammaSliderR = new javax.swing.JSlider();
        gammaSliderG = new javax.swing.JSlider();
        gammaSliderB = new javax.swing.JSlider();
        jPanel18 = new javax.swing.JPanel();
        gammaSpinnerR = new javax.swing.JSpinner();
        gammaSpinnerG = new javax.swing.JSpinner();
        gammaSpinnerB = new javax.swing.JSpinner();
        jPanel12 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        gainSliderR = new javax.swing.JSlider();
        gainSliderG = new javax.swing.JSlider();
        gainSliderB = new javax.swing.JSlider();
        jPanel19 = new javax.swing.JPanel();
        gainSpinnerR = new javax.swing.JSpinner();
        gainSpinnerG = new javax.swing.JSpinner();
        gainSpinnerB = new javax.swing.JSpinner();
        jPanel15 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jPanel17 = new javax.swing.JPanel();
        offsetSliderR = new javax.swing.JSlider();
        offsetSliderG = new javax.swing.JSlider();
        offsetSliderB = new javax.swing.JSlider();
        jPanel20 = new javax.swing.JPanel();
        offsetSpinnerR = new javax.swing.JSpinner();
        offsetSpinnerG = new javax.swing.JSpinner();
        offsetSpinnerB = new javax.swing.JSpinner();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        contrastSpinner = new javax.swing.JSpinner();
        jLabel2 = new javax.swing.JLabel();
        pivotSpinner = new javax.swing.JSpinner();
        jLabel15 = new javax.swing.JLabel();
        saturationSpinner = new javax.swing.JSpinner();
        jLabel16 = new javax.swing.JLabel();
        hueSpinner = new javax.swing.JSpinner();
        jLabel17 = new javax.swing.JLabel();
        temperatureSpinner = new javax.swing.JSpinner();
        jLabel18 = new javax.swing.JLabel();
        unsharpSpinner = new javax.swing.JSpinner();

        setLayout(new java.awt.BorderLayout());

        // With the row count fixed at 1, GridLayout ignores the 5 columns and splits the row into
        // as many cells as it has components, here three.
        jPanel1.setLayout(new java.awt.GridLayout(1, 5, 5, 5));

        enableCheckBox.setText("Enabled");
        jPanel1.add(enableCheckBox);

        enableACES.setText("ACES");
        jPanel1.add(enableACES);

        resetButton.setText("Reset");
        jPanel1.add(resetButton);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        // Each tab panel stacks R/G/B labels at the north, vertical sliders in the centre and the
        // matching spinners at the south. All three rows are 1x3 grids, so column i of every row
        // is the same channel.
        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        // Integer model, matching the slider range -100..100 and the Integer cast in
        // syncSliderAndSpinner.
        liftSpinnerR.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel7.add(liftSpinnerR);

        liftSpinnerG.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel7.add(liftSpinnerG);

        liftSpinnerB.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel7.add(liftSpinnerB);

        jPanel3.add(jPanel7, java.awt.BorderLayout.SOUTH);

        jPanel8.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        liftSliderR.setMajorTickSpacing(50);
        // Lowering the minimum to -100 while the JSlider default maximum of 100 stays gives
        // -100..100, matching the spinner models. With labels at every major tick of 50, the scale
        // reads -100, -50, 0, 50, 100.
        liftSliderR.setMinimum(-100);
        liftSliderR.setMinorTickSpacing(25);
        liftSliderR.setOrientation(javax.swing.JSlider.VERTICAL);
        liftSliderR.setPaintLabels(true);
        liftSliderR.setPaintTicks(true);
        // Needed because a JSlider built with no arguments starts at 50.
        liftSliderR.setValue(0);
        jPanel8.add(liftSliderR);

        liftSliderG.setMajorTickSpacing(50);
        liftSliderG.setMinimum(-100);
        liftSliderG.setMinorTickSpacing(25);
        liftSliderG.setOrientation(javax.swing.JSlider.VERTICAL);
        liftSliderG.setPaintLabels(true);
        liftSliderG.setPaintTicks(true);
        liftSliderG.setValue(0);
        jPanel8.add(liftSliderG);

        liftSliderB.setMajorTickSpacing(50);
        liftSliderB.setMinimum(-100);
        liftSliderB.setMinorTickSpacing(25);
        liftSliderB.setOrientation(javax.swing.JSlider.VERTICAL);
        liftSliderB.setPaintLabels(true);
        liftSliderB.setPaintTicks(true);
        liftSliderB.setValue(0);
        jPanel8.add(liftSliderB);

        jPanel3.add(jPanel8, java.awt.BorderLayout.CENTER);

        jPanel4.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("R");
        jPanel4.add(jLabel3);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel4.setText("G");
        jPanel4.add(jLabel4);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("B");
        jPanel4.add(jLabel5);

        jPanel3.add(jPanel4, java.awt.BorderLayout.NORTH);

        jTabbedPane1.addTab("Lift", jPanel3);

        jPanel9.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel10.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel6.setText("R");
        jPanel10.add(jLabel6);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("G");
        jPanel10.add(jLabel7);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("B");
        jPanel10.add(jLabel8);

        jPanel9.add(jPanel10, java.awt.BorderLayout.NORTH);

        jPanel11.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        gammaSliderR.setMajorTickSpacing(50);
        gammaSliderR.setMinimum(-100);
        gammaSliderR.setMinorTickSpacing(25);
        gammaSliderR.setOrientation(javax.swing.JSlider.VERTICAL);
        gammaSliderR.setPaintLabels(true);
        gammaSliderR.setPaintTicks(true);
        gammaSliderR.setValue(0);
        jPanel11.add(gammaSliderR);

        gammaSliderG.setMajorTickSpacing(50);
        gammaSliderG.setMinimum(-100);
        gammaSliderG.setMinorTickSpacing(25);
        gammaSliderG.setOrientation(javax.swing.JSlider.VERTICAL);
        gammaSliderG.setPaintLabels(true);
        gammaSliderG.setPaintTicks(true);
        gammaSliderG.setValue(0);
        jPanel11.add(gammaSliderG);

        gammaSliderB.setMajorTickSpacing(50);
        gammaSliderB.setMinimum(-100);
        gammaSliderB.setMinorTickSpacing(25);
        gammaSliderB.setOrientation(javax.swing.JSlider.VERTICAL);
        gammaSliderB.setPaintLabels(true);
        gammaSliderB.setPaintTicks(true);
        gammaSliderB.setValue(0);
        jPanel11.add(gammaSliderB);

        jPanel9.add(jPanel11, java.awt.BorderLayout.CENTER);

        jPanel18.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        // Uses the same Integer -100..100 model as the lift spinners. The slider-to-spinner copy
        // hands it Integer values, and the reverse copy casts its value back to Integer.
        gammaSpinnerR.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel18.add(gammaSpinnerR);

        gammaSpinnerG.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel18.add(gammaSpinnerG);

        gammaSpinnerB.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel18.add(gammaSpinnerB);

        jPanel9.add(jPanel18, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("Gamma", jPanel9);

        jPanel12.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel12.setLayout(new java.awt.BorderLayout());

        jPanel13.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("R");
        jPanel13.add(jLabel9);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("G");
        jPanel13.add(jLabel10);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText("B");
        jPanel13.add(jLabel11);

        jPanel12.add(jPanel13, java.awt.BorderLayout.NORTH);

        jPanel14.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        gainSliderR.setMajorTickSpacing(50);
        gainSliderR.setMinimum(-100);
        gainSliderR.setMinorTickSpacing(25);
        gainSliderR.setOrientation(javax.swing.JSlider.VERTICAL);
        gainSliderR.setPaintLabels(true);
        gainSliderR.setPaintTicks(true);
        gainSliderR.setValue(0);
        jPanel14.add(gainSliderR);

        gainSliderG.setMajorTickSpacing(50);
        gainSliderG.setMinimum(-100);
        gainSliderG.setMinorTickSpacing(25);
        gainSliderG.setOrientation(javax.swing.JSlider.VERTICAL);
        gainSliderG.setPaintLabels(true);
        gainSliderG.setPaintTicks(true);
        gainSliderG.setValue(0);
        jPanel14.add(gainSliderG);

        gainSliderB.setMajorTickSpacing(50);
        gainSliderB.setMinimum(-100);
        gainSliderB.setMinorTickSpacing(25);
        gainSliderB.setOrientation(javax.swing.JSlider.VERTICAL);
        gainSliderB.setPaintLabels(true);
        gainSliderB.setPaintTicks(true);
        gainSliderB.setValue(0);
        jPanel14.add(gainSliderB);

        jPanel12.add(jPanel14, java.awt.BorderLayout.CENTER);

        jPanel19.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        gainSpinnerR.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel19.add(gainSpinnerR);

        gainSpinnerG.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel19.add(gainSpinnerG);

        gainSpinnerB.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel19.add(gainSpinnerB);

        jPanel12.add(jPanel19, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("Gain", jPanel12);

        jPanel15.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel15.setLayout(new java.awt.BorderLayout());

        jPanel16.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel12.setText("R");
        jPanel16.add(jLabel12);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel13.setText("G");
        jPanel16.add(jLabel13);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel14.setText("B");
        jPanel16.add(jLabel14);

        jPanel15.add(jPanel16, java.awt.BorderLayout.NORTH);

        jPanel17.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        offsetSliderR.setMajorTickSpacing(50);
        offsetSliderR.setMinimum(-100);
        offsetSliderR.setMinorTickSpacing(25);
        offsetSliderR.setOrientation(javax.swing.JSlider.VERTICAL);
        offsetSliderR.setPaintLabels(true);
        offsetSliderR.setPaintTicks(true);
        offsetSliderR.setValue(0);
        jPanel17.add(offsetSliderR);

        offsetSliderG.setMajorTickSpacing(50);
        offsetSliderG.setMinimum(-100);
        offsetSliderG.setMinorTickSpacing(25);
        offsetSliderG.setOrientation(javax.swing.JSlider.VERTICAL);
        offsetSliderG.setPaintLabels(true);
        offsetSliderG.setPaintTicks(true);
        offsetSliderG.setValue(0);
        jPanel17.add(offsetSliderG);

        offsetSliderB.setMajorTickSpacing(50);
        offsetSliderB.setMinimum(-100);
        offsetSliderB.setMinorTickSpacing(25);
        offsetSliderB.setOrientation(javax.swing.JSlider.VERTICAL);
        offsetSliderB.setPaintLabels(true);
        offsetSliderB.setPaintTicks(true);
        offsetSliderB.setValue(0);
        jPanel17.add(offsetSliderB);

        jPanel15.add(jPanel17, java.awt.BorderLayout.CENTER);

        jPanel20.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        offsetSpinnerR.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel20.add(offsetSpinnerR);

        offsetSpinnerG.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel20.add(offsetSpinnerG);

        offsetSpinnerB.setModel(new javax.swing.SpinnerNumberModel(0, -100, 100, 1));
        jPanel20.add(offsetSpinnerB);

        jPanel15.add(jPanel20, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("Offset", jPanel15);

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // Six rows of two cells, filled in add order, so each label sits in the left column beside
        // its spinner on the right.
        jPanel2.setLayout(new java.awt.GridLayout(6, 2, 5, 5));

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Contrast:");
        jPanel2.add(jLabel1);

        // Float bounds and step keep the model's value a Float, which the (float) casts in
        // updateShader and the Float.valueOf calls in load rely on. Contrast runs from 0 to 2 in
        // steps of 0.1.
        contrastSpinner.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(1.0f), Float.valueOf(0.0f), Float.valueOf(2.0f), Float.valueOf(0.1f)));
        jPanel2.add(contrastSpinner);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Pivot:");
        jPanel2.add(jLabel2);

        pivotSpinner.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.5f), Float.valueOf(-10.0f), Float.valueOf(10.0f), Float.valueOf(0.1f)));
        jPanel2.add(pivotSpinner);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("Saturation:");
        jPanel2.add(jLabel15);

        // Saturation runs 0..100 and starts at 50. updateShader divides it by 50, so the renderer
        // gets 0.0..2.0.
        saturationSpinner.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(50.0f), Float.valueOf(0.0f), Float.valueOf(100.0f), Float.valueOf(1.0f)));
        jPanel2.add(saturationSpinner);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("Hue:");
        jPanel2.add(jLabel16);

        // Hue runs 0..100. updateShader maps it to -1..1, with 50 as zero.
        hueSpinner.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(50.0f), Float.valueOf(0.0f), Float.valueOf(100.0f), Float.valueOf(1.0f)));
        jPanel2.add(hueSpinner);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText("Temperature:");
        jPanel2.add(jLabel17);

        // Temperature runs 20..150 and starts at 66. The value reaches the renderer unscaled.
        temperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(66.0f), Float.valueOf(20.0f), Float.valueOf(150.0f), Float.valueOf(1.0f)));
        jPanel2.add(temperatureSpinner);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Unsharp Mask:");
        jPanel2.add(jLabel18);

        // Unsharp mask runs 0..10 in steps of 0.1, starts at 0 and is passed through unscaled.
        unsharpSpinner.setModel(new javax.swing.SpinnerNumberModel(Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(10.0f), Float.valueOf(0.1f)));
        jPanel2.add(unsharpSpinner);

        add(jPanel2, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Copies one slider and spinner pair in the direction given by sliderToSpinner. True copies
     * slider to spinner, false copies spinner to slider.
     */
    private void syncSliderAndSpinner(JSlider slider, JSpinner spinner, boolean sliderToSpinner)
    {
        if (sliderToSpinner)
        {
            // Autoboxing turns the slider's int into an Integer, matching the integer spinner
            // model. A spinner whose value already equals it fires no change event.
            spinner.setValue(slider.getValue());
        }
        else
        {
            // The cast needs the spinner to hold an Integer, which its int-built
            // SpinnerNumberModel gives. JSlider clamps values outside its range, and setting an
            // equal value fires no event.
            slider.setValue((Integer) spinner.getValue());
        }
    }
    /**
     * Static, so one flag is shared by every ColourPanel instance. updateShader sets it while
     * copying pairs. The change events those copies fire come back in with the flag set, so they
     * skip the copy step instead of starting a copy in the other direction mid-pass.
     */
    private static boolean ignoreUpdate = false;

    /**
     * Takes the slider or spinner that changed, or null to push values without copying. A slider
     * source copies all twelve sliders into their spinners, and a spinner source copies all twelve
     * spinners into their sliders. Pairs that already agree fire nothing, so in practice only the
     * changed pair moves. Whatever the source, it then rebuilds every renderer value from the
     * controls and redraws.
     */
    private void updateShader(Object source)
    {
        if (source != null && !ignoreUpdate)
        {
            // Set before copying, because each copied value fires shaderListener again and those
            // nested calls must not start a copy of their own.
            ignoreUpdate = true;
            if (source instanceof JSlider)
            {
                syncSliderAndSpinner(liftSliderR, liftSpinnerR, true);
                syncSliderAndSpinner(liftSliderG, liftSpinnerG, true);
                syncSliderAndSpinner(liftSliderB, liftSpinnerB, true);

                syncSliderAndSpinner(gainSliderR, gainSpinnerR, true);
                syncSliderAndSpinner(gainSliderG, gainSpinnerG, true);
                syncSliderAndSpinner(gainSliderB, gainSpinnerB, true);

                syncSliderAndSpinner(gammaSliderR, gammaSpinnerR, true);
                syncSliderAndSpinner(gammaSliderG, gammaSpinnerG, true);
                syncSliderAndSpinner(gammaSliderB, gammaSpinnerB, true);

                syncSliderAndSpinner(offsetSliderR, offsetSpinnerR, true);
                syncSliderAndSpinner(offsetSliderG, offsetSpinnerG, true);
                syncSliderAndSpinner(offsetSliderB, offsetSpinnerB, true);
            }
            else if (source instanceof JSpinner)
            {
                // Also reached from the six unpaired spinners. In that case all twelve pairs
                // already agree and nothing moves.
                syncSliderAndSpinner(liftSliderR, liftSpinnerR, false);
                syncSliderAndSpinner(liftSliderG, liftSpinnerG, false);
                syncSliderAndSpinner(liftSliderB, liftSpinnerB, false);

                syncSliderAndSpinner(gainSliderR, gainSpinnerR, false);
                syncSliderAndSpinner(gainSliderG, gainSpinnerG, false);
                syncSliderAndSpinner(gainSliderB, gainSpinnerB, false);

                syncSliderAndSpinner(gammaSliderR, gammaSpinnerR, false);
                syncSliderAndSpinner(gammaSliderG, gammaSpinnerG, false);
                syncSliderAndSpinner(gammaSliderB, gammaSpinnerB, false);

                syncSliderAndSpinner(offsetSliderR, offsetSpinnerR, false);
                syncSliderAndSpinner(offsetSliderG, offsetSpinnerG, false);
                syncSliderAndSpinner(offsetSliderB, offsetSpinnerB, false);
            }
            // Nested calls fired during the copy have already run the push below with the flag
            // set. This call runs it once more with every pair settled.
            ignoreUpdate = false;
        }
        // The sliders, not the spinners, feed the four channel vectors. Each -100..100 slider
        // becomes -1.0..1.0 (a slider at 25 gives 0.25), with 0.0 in the fourth component.
        BeltezaFXRenderer.uLift = new Vec4(liftSliderR.getValue() / 100.0, liftSliderG.getValue() / 100.0, liftSliderB.getValue() / 100.0, 0.0);
        BeltezaFXRenderer.uGain = new Vec4((gainSliderR.getValue() / 100.0), (gainSliderG.getValue() / 100.0), (gainSliderB.getValue() / 100.0), 0.0);
        BeltezaFXRenderer.uOffset = new Vec4((offsetSliderR.getValue() / 100.0), (offsetSliderG.getValue() / 100.0), (offsetSliderB.getValue() / 100.0), 0.0);
        BeltezaFXRenderer.uGamma = new Vec4((gammaSliderR.getValue() / 100.0), (gammaSliderG.getValue() / 100.0), (gammaSliderB.getValue() / 100.0), 0.0);

        // A (float) cast on an Object compiles to a Float cast plus unboxing, so each of these
        // spinners must hold a Float or the line throws ClassCastException.
        BeltezaFXRenderer.uContrast = (float) contrastSpinner.getValue();
        BeltezaFXRenderer.uContrastPivot = (float) pivotSpinner.getValue();
        // Saturation 50 gives 1.0, 0 gives 0.0 and 100 gives 2.0.
        BeltezaFXRenderer.uSaturation = (float) saturationSpinner.getValue() / 50.0f;
        // Hue is re-centred: 50 gives 0.0, 0 gives -1.0 and 100 gives 1.0. For 75, (75 - 50) / 50
        // = 0.5.
        BeltezaFXRenderer.uHue = ((float) hueSpinner.getValue() - 50.0f) / 50.0f;
        // Temperature and unsharp mask go through exactly as shown in their spinners.
        BeltezaFXRenderer.uTemperature = (float) temperatureSpinner.getValue();
        BeltezaFXRenderer.uUnsharpMask = (float) unsharpSpinner.getValue();
        LayoutHelper.forceRedraw();
    }

    /**
     * Writes every control as a string property of the current project. Booleans become "true" or
     * "false", sliders their int, and float spinners go through Float's toString (1.0f becomes
     * "1.0"). Only the sliders are stored for the four channel groups, since their spinners mirror
     * them. The CG_ keys must match the ones load reads.
     */
    @Override
    public void save()
    {
        DBProject p = DBManager.getCurrentProject();
        p.setProperty("CG_ENABLED", "" + enableCheckBox.isSelected());
        p.setProperty("CG_ACES", "" + enableACES.isSelected());
        p.setProperty("CG_LIFT_R", "" + liftSliderR.getValue());
        p.setProperty("CG_LIFT_G", "" + liftSliderG.getValue());
        p.setProperty("CG_LIFT_B", "" + liftSliderB.getValue());
        p.setProperty("CG_GAIN_R", "" + gainSliderR.getValue());
        p.setProperty("CG_GAIN_G", "" + gainSliderG.getValue());
        p.setProperty("CG_GAIN_B", "" + gainSliderB.getValue());
        p.setProperty("CG_GAMMA_R", "" + gammaSliderR.getValue());
        p.setProperty("CG_GAMMA_G", "" + gammaSliderG.getValue());
        p.setProperty("CG_GAMMA_B", "" + gammaSliderB.getValue());
        p.setProperty("CG_OFFSET_R", "" + offsetSliderR.getValue());
        p.setProperty("CG_OFFSET_G", "" + offsetSliderG.getValue());
        p.setProperty("CG_OFFSET_B", "" + offsetSliderB.getValue());
        p.setProperty("CG_CONTRAST", "" + contrastSpinner.getValue());
        p.setProperty("CG_PIVOT", "" + pivotSpinner.getValue());
        p.setProperty("CG_SATURATION", "" + saturationSpinner.getValue());
        p.setProperty("CG_HUE", "" + hueSpinner.getValue());
        p.setProperty("CG_TEMPERATURE", "" + temperatureSpinner.getValue());
        p.setProperty("CG_UNSHARP", "" + unsharpSpinner.getValue());
    }

    /**
     * Restores the controls from the current project's properties. A present CG_ENABLED key is
     * taken to mean every key was saved together; if it is absent, the controls keep their current
     * values. The project is fetched on the calling thread, but its properties are read and
     * applied later on the Swing event thread through invokeLater.
     */
    @Override
    public void load()
    {
        final DBProject p = DBManager.getCurrentProject();
        if (p.getProperty("CG_ENABLED") != null)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // The enable boxes update the renderer flags through their own listeners. Each
                    // slider setValue that changes a value fires updateShader, which copies the
                    // slider to its spinner and pushes to the renderer.
                    enableCheckBox.setSelected(Boolean.parseBoolean(p.getProperty("CG_ENABLED")));
                    enableACES.setSelected(Boolean.parseBoolean(p.getProperty("CG_ACES")));
                    // Integer.parseInt throws NumberFormatException on a missing (null) or
                    // non-integer property, which stops the remaining controls from being set.
                    // Stored values outside -100..100 are clamped by the slider.
                    liftSliderR.setValue(Integer.parseInt(p.getProperty("CG_LIFT_R")));
                    liftSliderG.setValue(Integer.parseInt(p.getProperty("CG_LIFT_G")));
                    liftSliderB.setValue(Integer.parseInt(p.getProperty("CG_LIFT_B")));
                    gammaSliderR.setValue(Integer.parseInt(p.getProperty("CG_GAMMA_R")));
                    gammaSliderG.setValue(Integer.parseInt(p.getProperty("CG_GAMMA_G")));
                    gammaSliderB.setValue(Integer.parseInt(p.getProperty("CG_GAMMA_B")));
                    gainSliderR.setValue(Integer.parseInt(p.getProperty("CG_GAIN_R")));
                    gainSliderG.setValue(Integer.parseInt(p.getProperty("CG_GAIN_G")));
                    gainSliderB.setValue(Integer.parseInt(p.getProperty("CG_GAIN_B")));
                    offsetSliderR.setValue(Integer.parseInt(p.getProperty("CG_OFFSET_R")));
                    offsetSliderG.setValue(Integer.parseInt(p.getProperty("CG_OFFSET_G")));
                    offsetSliderB.setValue(Integer.parseInt(p.getProperty("CG_OFFSET_B")));
                    // Float.valueOf keeps the spinner value a Float, as updateShader's casts need.
                    // A null property makes it throw NullPointerException.
                    contrastSpinner.setValue(Float.valueOf(p.getProperty("CG_CONTRAST")));
                    pivotSpinner.setValue(Float.valueOf(p.getProperty("CG_PIVOT")));
                    saturationSpinner.setValue(Float.valueOf(p.getProperty("CG_SATURATION")));
                    hueSpinner.setValue(Float.valueOf(p.getProperty("CG_HUE")));
                    temperatureSpinner.setValue(Float.valueOf(p.getProperty("CG_TEMPERATURE")));
                    unsharpSpinner.setValue(Float.valueOf(p.getProperty("CG_UNSHARP")));
                    // The slider events above already copied the pairs, so this null-source call
                    // only pushes the full set once more and redraws.
                    updateShader(null);
                }
            });
        }
    }

    /**
     * Project reset hook. It restores the defaults through resetSettings, which leaves the Enabled
     * box unchanged.
     */
    @Override
    public void reset()
    {
        resetSettings();
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JSpinner contrastSpinner;
    /**
     * Mirrored into BeltezaFXRenderer.enableACES by its ChangeListener and stored as CG_ACES.
     */
    private javax.swing.JCheckBox enableACES;
    /**
     * Mirrored into BeltezaFXRenderer.enableColourGrade. Its stored CG_ENABLED property is the key
     * load checks before restoring anything.
     */
    private javax.swing.JCheckBox enableCheckBox;
    /**
     * The twelve channel sliders hold the values that both the renderer push and save read. Each
     * has a spinner twin that updateShader keeps equal to it.
     */
    private javax.swing.JSlider gainSliderB;
    private javax.swing.JSlider gainSliderG;
    private javax.swing.JSlider gainSliderR;
    private javax.swing.JSpinner gainSpinnerB;
    private javax.swing.JSpinner gainSpinnerG;
    private javax.swing.JSpinner gainSpinnerR;
    private javax.swing.JSlider gammaSliderB;
    private javax.swing.JSlider gammaSliderG;
    private javax.swing.JSlider gammaSliderR;
    private javax.swing.JSpinner gammaSpinnerB;
    private javax.swing.JSpinner gammaSpinnerG;
    private javax.swing.JSpinner gammaSpinnerR;
    /**
     * Shown as 0..100 and stored raw as CG_HUE, but sent to the renderer as -1..1.
     */
    private javax.swing.JSpinner hueSpinner;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JSlider liftSliderB;
    private javax.swing.JSlider liftSliderG;
    private javax.swing.JSlider liftSliderR;
    private javax.swing.JSpinner liftSpinnerB;
    private javax.swing.JSpinner liftSpinnerG;
    private javax.swing.JSpinner liftSpinnerR;
    private javax.swing.JSlider offsetSliderB;
    private javax.swing.JSlider offsetSliderG;
    private javax.swing.JSlider offsetSliderR;
    private javax.swing.JSpinner offsetSpinnerB;
    private javax.swing.JSpinner offsetSpinnerG;
    private javax.swing.JSpinner offsetSpinnerR;
    private javax.swing.JSpinner pivotSpinner;
    /**
     * Its action runs resetSettings.
     */
    private javax.swing.JButton resetButton;
    private javax.swing.JSpinner saturationSpinner;
    private javax.swing.JSpinner temperatureSpinner;
    private javax.swing.JSpinner unsharpSpinner;
    // End of variables declaration//GEN-END:variables
}
