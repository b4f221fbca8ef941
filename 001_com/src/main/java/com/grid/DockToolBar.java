package com.grid;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ToolBarUI;

import com.grid.util.UiUtils;

/**
 * Extends the functionality of a JToolBar by providing the ability
 * to add a separator of a specified dimension to the toolbar UI.
 */
public class DockToolBar extends JToolBar {	
	public DockToolBar () {
		super();
		init();
	}
    
	public DockToolBar (int orientation) {
		super(orientation);
		init();
	}

	public DockToolBar (String name) {
		super(name);
		init();
	}	
    
	/**
	 * Initializes the toolbar with the appropriate layout manager
	 */
	private void init() {				
		// Under JDK 1.4 the stock JToolBar layout is kept; otherwise a ToolBarLayout is installed
		// and registered as a property listener so it can follow later changes such as
		// orientation.
		if (!UiUtils.isJDK14()) {
			ToolBarLayout layout = new ToolBarLayout(this, getOrientation());
			setLayout(layout);		
			addPropertyChangeListener(layout);
			// Reinstalls the UI delegate after the custom layout is set; updateUI here keeps a
			// non-null layout rather than replacing it.
			updateUI();
		}		
	}
	
	/**
	 * Adds a separator to the toolbar with orientation based on the orientation 
	 * of the toolbar
	 */
    public void addSeparator() {
    	if (UiUtils.isJDK14()) {
    		// a null size lets the separator use its default size
    		addSeparator(null);
    		return;
    	}
    	
        // A horizontal toolbar gets a 2-pixel-wide separator as tall as the toolbar; a vertical
        // one gets a 2-pixel-tall separator as wide as the toolbar.
        if (getOrientation() == SwingConstants.HORIZONTAL)
            addSeparator(new Dimension(2, getPreferredSize().height));
        else
            addSeparator(new Dimension(getPreferredSize().width, 2));
    }
    
    /**
     * Adds a separator of specified dimension to the toolbar. The orientation
     * of the separator will be based on the orientation of the toolbar
     * 
     * @param size The dimension of the separator
     */
    public void addSeparator(Dimension size) {
    	JToolBar.Separator separator = new JToolBar.Separator(size);
    	int orientation = getOrientation();	    	
    	
    	// The separator runs across the toolbar, so its orientation is the opposite of the
    	// toolbar's.
    	if (orientation == SwingConstants.HORIZONTAL)
    		separator.setOrientation(SwingConstants.VERTICAL);
    	else
    		separator.setOrientation(SwingConstants.HORIZONTAL);
    	
    	if (!UiUtils.isJDK14())
    		separator.setBorder(Flags.createLoweredBorder());
    	
    	// The same size is used as minimum, maximum and preferred so the layout cannot stretch or
    	// shrink the separator.
    	separator.setMinimumSize(size);
    	separator.setMaximumSize(size);
    	separator.setPreferredSize(size);
    	
    	add(separator);
    }
    
    /**
     * Width is the given value and height is the toolbar's current preferred height, whatever the
     * orientation.
     */
    public void addSeparator(int size) {
        addSeparator(new Dimension(size, getPreferredSize().height));
    }
    
    /**
     * Adds a component to the toolbar.  We first call the default add method, then if 
     * the component is a BorderedButton, we create an inactive border for it to display
     * as a flat button by default. If the component is a ToggleButton whose state
     * is set, we set an inactive border for it, otherwise we create a lowered border for it.
     */
	public Component add(Component comp){
        // The component is added before its border is replaced, so the border set here overrides
        // any the component had.
        super.add(comp);
        if (comp instanceof BorderedButton)
                ((JComponent)comp).setBorder(Flags.createInactiveBorder());
        if (comp instanceof ToggleButton){
            if (((ToggleButton)comp).getState())
                ((ToggleButton)comp).setBorder(Flags.createInactiveBorder());
            else
                ((ToggleButton)comp).setBorder(Flags.createLoweredBorder());
        }
            
        return comp;
    }
	
	/**
	 * Sets the UI delegate to the default UI for this LookAndFeel.
	 */
	public void updateUI() {
			if (UiUtils.isJDK14()) {
				super.updateUI();
				return;
			}
	        // The layout is only created when none is set, so a layout installed by init is kept
	        // across look-and-feel changes.
	        setUI((ToolBarUI) UIManager.getUI(this));
	        if (getLayout() == null) {
	        	setLayout(new ToolBarLayout(this, getOrientation()));
		    }
	        invalidate();
	}
}
