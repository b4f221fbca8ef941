/*
 * Shows one simulated agent as a titled card with a DeviceInfoPanel content area and an
 * AgentLabelPanel bottom strip, and every card shares one static AgentPopupMenu. A mouse press
 * moves the selection highlight: the previously focused card and the container's selected agent
 * get the normal header color, then the card holding the event source becomes lastFocusOwner, gets
 * the selected color and is made the container's selected simulator. Building a card runs the
 * license check and the expiry test, and on failure the application exits.
 */
package com.fenbetix.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class AgentPanel extends com.fenbetix.app.mibbrowser.chart.ContentPanel {
  public static Color contentForegroundColor = Color.red;
  public static Color bottomForegroundColor = Color.gray;
  public static Color foregroundColorActive = new Color(10,155,10);
  public static Color forgroundColorPause = new Color(150,195,150);

  private static AgentPopupMenu contextMenu = null;
  private com.fenbetix.util.Agent agent = null;
  private DeviceInfoPanel contentPanel;
  private AgentLabelPanel bottomPanel;
  public static final int DEFAULT_FONT_SIZE = 12;
  public static final Dimension DEFAULT_PREFERRDSIZE = new Dimension(160,108);
  public static final Dimension ICON_SIZE = new Dimension(40,40);

  public AgentPanel(com.fenbetix.util.Agent agent) {
    // The agent name becomes the title, so agent must not be null.
    super(agent.getName());
    this.agent = agent;
    Font font = getFont();
    lblTitle.setFont(new Font(font.getName(),font.getStyle(),DEFAULT_FONT_SIZE));
    initPanels();
    com.fenbetix.util.LicenseCheck.go();
    // the build expires 120 days after its timestamp, or when the clock is set before it
    long elapsed = System.currentTimeMillis() - 1751597105580L;
    // elapsed is negative when the clock is set before the build stamp, and that also ends the
    // application.
    if (elapsed > 10368000000L || elapsed < 0L) {
      JOptionPane.showMessageDialog(null,
          "License expired, please contact sales@vendor.example for more information.", "Error",
          JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  public com.fenbetix.util.Agent getAgent() {
    return agent;
  }

  private void initPanels() {
    // In stubbed mode no child panels or menu are created, so the content and bottom getters
    // return null and showState would throw.
    if(SimMainFrame.stubbed)
      return;

    // The menu is static, so the first non-stubbed card creates it and later cards reuse it.
    // showPopup retargets it to the clicked card's agent.
    if (contextMenu == null)
      createContextMenu();
    contentPanel = new DeviceInfoPanel(this,agent,contentForegroundColor);

    setContent(contentPanel);

    bottomPanel = new AgentLabelPanel(this,agent, bottomForegroundColor);
    setBottomContent(bottomPanel);

    setPreferredSize(DEFAULT_PREFERRDSIZE);
  }

  public void modifyTitle(String title) {
    lblTitle.setText(title);
    validate();
  }

  public void modifyAgent(com.fenbetix.util.Agent agent) {
    this.agent = agent;
    lblTitle.setText(agent.getName());
    // The old child panels are removed before initPanels adds new ones bound to the new agent, so
    // no stale panel stays in the card.
    remove(contentPanel);
    remove(bottomPanel);
    initPanels();
    validate();
  }
  /**
   * Forwards the state to both child panels and always returns false.
   */
  public boolean showState(int state) {
    getContentPanel().showState(state);
    getBottomPanel().showState(state);
    return false;
  }
  public static AgentPopupMenu getContextMenu() {
    return contextMenu;
  }
  private void createContextMenu() {
    contextMenu = new AgentPopupMenu();
  }

  public DeviceInfoPanel getContentPanel() {
    return contentPanel;
  }

  public AgentLabelPanel getBottomPanel() {
    return bottomPanel;
  }
  public void propertyChange(PropertyChangeEvent evt) {
  }
  public void mousePressed(MouseEvent e) {
    // The card that held focus before loses its selected header color and focused border.
    if(lastFocusOwner != null && lastFocusOwner instanceof AgentPanel) {
      ((AgentPanel)lastFocusOwner).lblTitle.setForeground(com.fenbetix.util.ClassPaths.getColor("HeaderTextColor"));
      ((AgentPanel)lastFocusOwner).focusedBorder = false;
    }
    com.fenbetix.util.Agent ss = SimMainFrame.getSimulatorContainerPanel().getSelectedSimulator();
    if(ss != null && !ss.equals(lastFocusOwner)) {
      AgentPanel ap = ss.getAgentPanel();
      ap.lblTitle.setForeground(com.fenbetix.util.ClassPaths.getColor("HeaderTextColor"));
      ap.focusedBorder = false;
    }
    lastFocusOwner = null;
    Component c = (Component)e.getSource();
    // The event can come from a child component inside the card, so the search climbs the parent
    // chain to the enclosing AgentPanel.
    while(c != null && !(c instanceof AgentPanel)) {
      c = c.getParent();
    }
    if(c instanceof AgentPanel) {
      lastFocusOwner = c;
      focusedBorder = true;
      // Repainting the parent redraws the borders of both the old and the new focused card.
      getParent().repaint();
      lblTitle.setForeground(com.fenbetix.util.ClassPaths.getColor("SelHeaderTextColor"));
      SimMainFrame.getSimulatorContainerPanel().setSelectedSimulator(((AgentPanel)c).getAgent());
    }
    showPopup(e);
  }
  public void mouseClicked(MouseEvent e) {
    if((e.getClickCount()==2)) {
    }
    showPopup(e);
  }
  public void mouseReleased(MouseEvent e) {
    showPopup(e);
  }
  /**
   * Press, click and release all call this method because Swing reports the popup trigger on press
   * on some platforms and on release on others.
   */
  private void showPopup(MouseEvent e) {
    if(!SimMainFrame.stubbed) {
      if(!e.isPopupTrigger())
        return;
      contextMenu.setAgent(agent);
    }
    // In stubbed mode the menu, when one exists, opens on every mouse event and is not retargeted
    // to this agent.
    if (contextMenu == null)
      return;
    contextMenu.show((JComponent)e.getSource(),e.getX(),e.getY());
  }
}
