/*
 * Swing panel that edits the two bloom parameters held in static fields of BeltezaFXRenderer and
 * stores them with the current project. The threshold and range sliders write their scaled values
 * into the renderer and force a redraw on every change, and setSliders converts renderer values
 * back into slider positions. The panel registers itself as a DBProjectObject service at
 * construction so that save, load and reset can reach it from outside. load and reset set the
 * renderer fields first and then move the sliders, whose listeners rewrite those fields from the
 * slider positions.
 */
package com.belteza.fxoverlays;

import com.belteza.api.Api;
import com.belteza.api.data.management.DBManager;
import com.belteza.api.data.management.DBProject;
import com.belteza.api.data.management.DBProjectObject;
import com.belteza.api.rendering.BeltezaFXRenderer;
import com.belteza.api.ui.helpers.LayoutHelper;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.osgi.framework.BundleContext;

public class BloomPanel extends javax.swing.JPanel implements com.belteza.api.data.management.DBProjectObject
{

/**
 * Kept from the constructor, where it is used to register this panel.
 */
private BundleContext context;
	
    /**
     * Creates new form BloomPanel
     */
    public BloomPanel(BundleContext context)
    {
        // The components must exist before the reset icon is set and the listeners are attached
        // below.
        initComponents();
        resetButton.setIcon(Api.resizeIcon(new ImageIcon(BloomPanel.class.getClassLoader().getResource("icons/reset.png"))));
        this.context = context;
        // Registered under the DBProjectObject interface name with no service properties.
        context.registerService(DBProjectObject.class.getName(), this, null);
        // Listeners are added only after initComponents has set the threshold slider to 85, so
        // building the form writes nothing to the renderer.
        rangeSlider.addChangeListener(new ChangeListener()
        {
        
        @Override
        public void stateChanged(ChangeEvent e)
        {
        // The slider value is the blur times 2000. With the default JSlider range of 0 to 100, a
        // value of 50 gives 50 / 1000 / 2 = 0.025, the reset value.
        BeltezaFXRenderer.bloomBlur = rangeSlider.getValue()/1000.0f/2.0f;
        LayoutHelper.forceRedraw();
        }
        
        });
        thresholdSlider.addChangeListener(new ChangeListener()
        {
        
        @Override
        public void stateChanged(ChangeEvent e)
        {
        // Threshold is the slider value in hundredths, so 85 gives 0.85.
        BeltezaFXRenderer.bloomThreshold = thresholdSlider.getValue()/100.0f;
        LayoutHelper.forceRedraw();
        }
        
        });
    }

    @Override
    public void setVisible(boolean aFlag)
    {
        super.setVisible(aFlag);

        
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        thresholdSlider = new javax.swing.JSlider();
        jLabel2 = new javax.swing.JLabel();
        rangeSlider = new javax.swing.JSlider();
        resetButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridLayout(5, 1, 5, 5));

        jLabel1.setText("Threshold:");
        jPanel1.add(jLabel1);

        thresholdSlider.setMajorTickSpacing(10);
        thresholdSlider.setMinorTickSpacing(5);
        thresholdSlider.setPaintLabels(true);
        thresholdSlider.setPaintTicks(true);
        // Snapping to ticks together with a minor spacing of 5 keeps dragged values at multiples
        // of 5.
        thresholdSlider.setSnapToTicks(true);
        thresholdSlider.setValue(85);
        jPanel1.add(thresholdSlider);

        jLabel2.setText("Range:");
        jPanel1.add(jLabel2);

        rangeSlider.setMajorTickSpacing(10);
        rangeSlider.setMinorTickSpacing(5);
        rangeSlider.setPaintLabels(true);
        rangeSlider.setPaintTicks(true);
        rangeSlider.setSnapToTicks(true);
        // No setValue is called here, so this slider starts at the JSlider default of 50, which
        // maps to a blur of 0.025.
        jPanel1.add(rangeSlider);

        resetButton.setLabel("");
        resetButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                resetButtonActionPerformed(evt);
            }
        });
        jPanel1.add(resetButton);

        add(jPanel1, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void resetButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_resetButtonActionPerformed
    {//GEN-HEADEREND:event_resetButtonActionPerformed
        reset();
    }//GEN-LAST:event_resetButtonActionPerformed

    @Override
    public void save()
    {
	    DBProject project = DBManager.getCurrentProject();
	    // The floats are stored as strings through concatenation, a form that Float.parseFloat
	    // reads back in load.
	    project.setProperty("BloomBlur", ""+BeltezaFXRenderer.bloomBlur);
	    project.setProperty("BloomThreshold", ""+BeltezaFXRenderer.bloomThreshold);
    }

    @Override
    public void load()
    {
        DBProject project = DBManager.getCurrentProject();
        // Only BloomBlur is tested. When it is empty, the renderer keeps its current values and
        // the sliders are not moved; otherwise both properties are parsed.
        if (!project.getProperty("BloomBlur").isEmpty())
        {
          BeltezaFXRenderer.bloomBlur = Float.parseFloat(project.getProperty("BloomBlur"));
          BeltezaFXRenderer.bloomThreshold = Float.parseFloat(project.getProperty("BloomThreshold"));
          // Moving the sliders fires their listeners, which rewrite the renderer fields from the
          // integer slider positions and trigger a redraw.
          setSliders();
        }
    }

    @Override
    public void reset()
    {
        // These defaults match the initial slider positions: 0.025 times 2000 is 50 and 0.85 times
        // 100 is 85.
        BeltezaFXRenderer.bloomBlur = 0.025f;
        BeltezaFXRenderer.bloomThreshold = 0.85f;
        setSliders();
    }
    
    private void setSliders()
    {
    // Reverses the listener formulas, and the int cast truncates. For example, a blur of 0.0256
    // gives position 51, which the listener turns back into 0.0255.
    rangeSlider.setValue((int)(BeltezaFXRenderer.bloomBlur*2.0f*1000));
    thresholdSlider.setValue((int)(BeltezaFXRenderer.bloomThreshold*100));
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSlider rangeSlider;
    private javax.swing.JButton resetButton;
    private javax.swing.JSlider thresholdSlider;
    // End of variables declaration//GEN-END:variables
}
