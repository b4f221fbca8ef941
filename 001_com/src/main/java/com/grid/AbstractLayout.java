package com.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the visible components from top to bottom, each as wide as the container,
 * separated by a vertical gap.
 *
 */
class AbstractLayout implements LayoutManager 
{

  /** vertical gap between two components within container */
  protected int vgap;

  /** default vertical gap */
  protected static final int DEFAULT_VGAP = 0;

  /** create layout with default vertical gap */
  public AbstractLayout()
  {
	this(DEFAULT_VGAP);
  }

  /** 
   * create layout with specific vertical gap 
   * @param vgap gap between two components 
   */
  public AbstractLayout(int vgap)
  {
	this.vgap = vgap;
  }

	/***
	 * add layout components
	 * @param name
	 * @param comp
	 */
  public void addLayoutComponent(String name, Component comp) 
  {
  }

	/**
	 *  remove layout components
	 * @param comp
	 */
  public void removeLayoutComponent(Component comp) 
  {
  }

	/***
	 * calculate preferred layout size
	 * @param parent
	 * @return
	 */
  public Dimension preferredLayoutSize(Container parent) 
  {
    Insets insets = parent.getInsets();
    int ncomponents = parent.getComponentCount();
    int w = 0;
    int h = 0;
    // Find the maximum width and the total height
	for  (int i = 0;i<ncomponents; i++)
	{
		Component comp = parent.getComponent(i);
		if(!comp.isVisible())
			continue;
		Dimension d = comp.getPreferredSize();

    if (w < d.width)
      w = d.width;

    h += d.height;
    // A gap is added for each visible child after index 0. For example, three visible 20-high
    // children with vgap 5 give 70.
    if (i != 0)
      h += vgap;
	}

  // The width is the widest visible child plus the left and right insets.
  return new Dimension(insets.left+insets.right+w, insets.top+insets.bottom+h);
  }

	/***
	 *  calculate minimum layout size
	 * @param parent
	 * @return
	 */
  public Dimension minimumLayoutSize(Container parent) 
  {
    Insets insets = parent.getInsets();
    int ncomponents = parent.getComponentCount();
    int w = 0;
    int h = 0;
    // Find the maximum width and the total height
    for  (int i = 0;i<ncomponents; i++)
    {
      Component comp = parent.getComponent(i);
      if (!comp.isVisible())
        continue;
      Dimension d = comp.getMinimumSize();
      if (w < d.width)
        w = d.width;
      h += d.height;
      if (i != 0)
        h += vgap;
    }
    return new Dimension(insets.left+insets.right+w, insets.top+insets.bottom+h);
  }

	/**
	 * layout container
	 * @param parent
	 */
  public void layoutContainer(Container parent) 
  {
    Insets insets = parent.getInsets();
    int x = insets.left;
    int y = insets.top;
    Dimension parentSize = parent.getSize();
    int w = parentSize.width - insets.left - insets.right;
		int ncomponents = parent.getComponentCount();
    int limit = parentSize.height - insets.top - insets.bottom;

    // use the minimum sizes when the preferred ones do not fit
    boolean shouldUseMin = preferredLayoutSize(parent).height > limit;

    for  (int i = 0;i<ncomponents; i++)
    {
    	Component comp = parent.getComponent(i);
    	if (!comp.isVisible())
    		continue;

    	Dimension d = shouldUseMin?comp.getMinimumSize():comp.getPreferredSize();

    	// Every child is stretched to the full inner width, whatever its own preferred width.
    	comp.setBounds(x,y, w,d.height);  
    	// Children that still do not fit run past the bottom edge. Nothing is shrunk below its
    	// minimum height.
    	y += d.height + vgap;
    }
  }
}
