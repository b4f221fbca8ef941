/*
 * A modal Swing dialog that lists the Instance entries of one XML data file, resolves their OIDs
 * against loaded MIB files, and writes edited values back into that file. buildUi puts a
 * file-selection panel at the top, a Close button at the bottom, and a split pane in the centre:
 * the entry list on the left and listPanel on the right. createNodeList parses filePath into the
 * shared document. populateList then walks that tree and groups entries whose MIB node sits under
 * a table into one list item per table. Edits are written back by cloning elements into the same
 * document and serializing it with saveDocument. Most methods read SimMainFrame.stubbed and take a
 * shortened path when it is true.
 */
package com.fenbetix.ui;

import com.grid.Flags;
import com.fenbetix.protocol.snmp.SimDataBuilder;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.ChooserState;
import com.fenbetix.util.ClassPaths;
import com.fenbetix.util.DatabaseUtil;
import com.fenbetix.util.DisplayHintRegistry;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dom4j.dom.DOMText;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * A dialog for loading MIB files and edit the values, with MIB files pre-loaded, 
 * the available data are presented for editing.
 * 
 */

class MibFileEditor extends JDialog
{
	/**
	 * Paths of the editable data files; on the first build entry 0 becomes filePath, and each
	 * entry gets its own DataFileButton.
	 */
	private ArgumentList mibPaths;

	/**
	 * Searched in array order by doFind; a null array makes every search return null, and null
	 * elements are skipped.
	 */
	DisplayHintRegistry[] roots;

	/**
	 * reloadMibs compares the requested list with this string and, when not stubbed, skips loading
	 * on an exact match.
	 */
	String loadedPath; //all loaded mib files splitted by comma
	/**
	 * Parsed by createNodeList and serialized by saveDocument; appendValueNodes appends cloned
	 * elements into it, so saves write the edited tree.
	 */
	Document document;
	/**
	 * Data file that is parsed and saved; if null on a non-stubbed build, createFilePanel sets it
	 * to the first entry of mibPaths.
	 */
	String filePath;
	/**
	 * The DataFileButton at this index gets state false and every other button gets true.
	 */
	int selectedIndex = 0;
	/**
	 * Right side of the split pane, created anew on every buildUi.
	 */
	JPanel listPanel;

	public MibFileEditor(ArgumentList mibs)
	{
		super(SimMainFrame.getFrame(), true);
		this.mibPaths = mibs;
		// mibPaths must be assigned first, because buildUi reaches createFilePanel, which reads
		// it.
		initialize();
	}

	public MibFileEditor(JDialog dialog, ArgumentList mibs)
	{
		super(dialog, true);
		this.mibPaths = mibs;
		initialize();
	}

	private void initialize()
	{
		this.buildUi();
	}
	
	/**
	 * Replaces the whole content pane, so each call creates new fields, lists and listeners and
	 * drops the old ones.
	 */
	private void buildUi()
	{
		this.setTitle("Edit Data File");
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		// createFilePanel must run before createNodeList, since on the first build it sets the
		// filePath that createNodeList parses.
		contentPane.add(createFilePanel(), BorderLayout.NORTH);

		// bottom panel
		JPanel buttonPanel = createButtonPanel();
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		JList dataList = this.createNodeList();
		listPanel = new JPanel();
		
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(dataList), listPanel);
		splitPane.setDividerLocation(200);
		splitPane.setDividerSize(2);
		splitPane.setOneTouchExpandable(false);
		

		// add the panel to the dialog
		contentPane.add(splitPane, BorderLayout.CENTER);
		this.setContentPane(contentPane);
	}
	
	public void showIt()
	{
        // The size is set before centering so that centering uses the final 900x600 bounds.
        this.setSize(900, 600); 
		Flags.centerOnFrame(SimMainFrame.getFrame(), this);
		this.setVisible(true);
	}

	//lets the user pick MIB files and appends them to the field
	private void browseMibFiles(boolean fileOnly, JTextField fld)
	{
		boolean stubbed = SimMainFrame.stubbed;
		JFileChooser fc = ChooserState.createJFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		String path = ClassPaths.getAppHomeDirectory();
		fc.setCurrentDirectory(new File(path + "mib"));

		// When stubbed no chooser opens, so this preset decides the outcome: APPROVE unless
		// fileOnly.
		int returnVal = fileOnly ? JFileChooser.CANCEL_OPTION : JFileChooser.APPROVE_OPTION;
		if (!stubbed)
		{
			// Multiple selection is enabled only when fileOnly is false.
			if (!fileOnly)
				fc.setMultiSelectionEnabled(true);
			returnVal = fc.showOpenDialog(null);
		}
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File[] fs = fc.getSelectedFiles();
			StringBuffer sb = new StringBuffer();
			int i = 0;
			// Joins absolute paths with commas, e.g. a.mib and b.mib become "/m/a.mib,/m/b.mib";
			// when stubbed the method returns after the first file.
			for (; i < fs.length; i++)
			{
				sb.append(fs[i].getAbsolutePath());
				if (stubbed)
					return;
				if (!stubbed && i != fs.length - 1)
					sb.append(",");
			}
			String mibFiles = fld.getText().trim();
			// New paths are appended to the existing field text, e.g. "a.mib" plus "b.mib" gives
			// "a.mib,b.mib", or replace it if the field is empty; when stubbed the field text is
			// kept.
			String str = stubbed ? mibFiles : mibFiles.length() > 0 ? mibFiles + "," 
					+ sb.toString() : sb.toString();
			// Stored under "mibs" so that createFilePanel restores the list on the next build.
			DatabaseUtil.setProperty("mibs", str);
			
			reloadMibs(str);
			fld.setText(str);
			fld.setCaretPosition(0);
			// The rebuild re-reads the "mibs" property, and reloadMibs is then a no-op if the list
			// matches loadedPath.
			this.refreshView();
		}
	}

	/**
	 * Returns the first match over roots: a case-insensitive keyword search when select is true,
	 * an OID search otherwise. When stubbed, the loop breaks before searching and null is
	 * returned.
	 */
	public MibNode doFind(String keyword, SnmpOID oid, boolean select)
	{
		boolean stubbed = SimMainFrame.stubbed;
		if (this.roots == null)
		{
			return null;
		}

		MibNode rt = null;
		DisplayHintRegistry startNode;

		for (int i = 0; i < this.roots.length; i++)
		{
			startNode = this.roots[i];
			if (stubbed)
				break;
			if (!stubbed && startNode == null)
			{
				continue;
			}
			MibNode tnode = startNode.getRoot();

			rt = stubbed ? tnode.searchByOID(oid) : select ? tnode.searchIgnoreCase(keyword): tnode.searchByOID(oid);

			if (!stubbed && rt != null)
			{
				break;
			}
		}

		return rt;
	}

	//load MIB files
	private void reloadMibs(String fileNames)
	{
		boolean stubbed = SimMainFrame.stubbed;
		// True when the requested list equals the one already loaded.
		boolean must = fileNames.equals(this.loadedPath);
		// When not stubbed, an unchanged list returns early and any other list loads with syntax
		// resolution on; when stubbed, the equality result is passed through as is.
		if (!stubbed)
		{
			if (must)
				return;
			must = true;
		}
		DisplayHintRegistry.setResolveSyntax(must);
		MibLoadThread mlt = new MibLoadThread(this, fileNames);
		// Loading runs on its own thread, so this method returns before the files are read.
		mlt.start();
	}

	//button panel with the Close button
	private JPanel createButtonPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JButton saveButton = new JButton("Close");
		saveButton.addActionListener(new CloseDialogListener(this));

		JPanel bPanel = new JPanel();
		bPanel.add(saveButton);
		
		panel.add(bPanel, BorderLayout.CENTER);

		return panel;
	}

	private void refreshView()
	{
		this.buildUi();
		this.validate();
		this.repaint();
	}
	
	//one mib file field with one browse button, plus a selector for the file to edit.
	private JPanel createFilePanel()
	{
		boolean stubbed = SimMainFrame.stubbed;
		JLabel fileLable = new JLabel(" MIB Files to be loaded:");
		JTextField fld = new JTextField();
		// A stored non-empty list fills the field and triggers a reload on every build.
		String mibFiles = DatabaseUtil.getProperty("mibs");
		if (!stubbed)
		{
			if (mibFiles != null && mibFiles.length() > 0)
			{
				fld.setText(mibFiles);
				fld.setCaretPosition(0);
				reloadMibs(mibFiles);
			}
			// Fixed preferred width so the FlowLayout gives the path field room.
			fld.setPreferredSize(new Dimension(500, 30));
			fld.setEditable(true);
		}
		
		//Button to browse the local disk
		JButton browseButton = new JButton("...");
		browseButton.setPreferredSize(new Dimension(36, 25));
		browseButton.addActionListener(new FieldActionListener(this, fld));

		//the panel container
		JPanel filePanel = new JPanel();
		filePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		filePanel.add(fileLable);
		filePanel.add(fld);
		filePanel.add(browseButton);

		//selector for the file to edit
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.Y_AXIS));
		JPanel editPanel = new JPanel();
		editPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		editPanel.add(new JLabel(" Edit File: "));
		// len is the first index that gets a button. It is normally 0, so every path gets one, and
		// the first build also sets filePath to path 0. When stubbed, len equals the size, so no
		// buttons are made.
		int len;
		if (!stubbed && filePath != null)
		{
			len = 0;
		}
		else
		{
			len = mibPaths.size();
			if (!stubbed)
			{
				if (len > 0)
				{
					filePath = this.mibPaths.get(0);
				}
				len = 0;
			}
		}
		for (int i = len; i < this.mibPaths.size(); i++)
		{
			File f = new File(this.mibPaths.get(i));
			DataFileButton cb = new DataFileButton(f.getName());
			// Records the path index so FileToggleListener can tell which file the button stands
			// for.
			cb.setData(i);
			editPanel.add(cb);
			cb.addActionListener(new FileToggleListener(this));
			if (stubbed)
				return mainPanel;
			// For example, with three paths and selectedIndex 0 the states are false, true, true.
			boolean state = !stubbed ? i != this.selectedIndex : i != 0;
			cb.setState(state);
		}
		
		
		// In the vertical box the edit selector sits above the path field.
		mainPanel.add(editPanel);

		//put those panels into main panel.
		mainPanel.add(filePanel);
		//rules
		JLabel label = new JLabel(
			"<html><body><i><b>&nbsp;&nbsp;All related MIB files must be loaded in order to translate OIDs to names, and handle tables.</b></i><br>&nbsp;");
		mainPanel.add(label);

		return mainPanel;
	}
	

	/**
	 * Depth-first walk that calls updateXml on each RowPanel and recurses into other containers,
	 * never into a RowPanel itself; when stubbed, only the first component is examined.
	 */
	private static void updateXmlComponents(Container container)
	{
		boolean stubbed = SimMainFrame.stubbed;
		int i = 0;
		while (i < container.getComponentCount())
		{
			Component component = container.getComponent(i);
			if (stubbed || !(component instanceof RowPanel))
			{
				if (stubbed ? (component instanceof RowPanel) : (component instanceof Container))
				{
					updateXmlComponents((Container) component);
				}
			}
			else
			{
				((RowPanel)component).updateXml();
			}
			
			if (stubbed)
				break;
			i++;
		}		
	}

	/**
	 * For each RowPanel, the name is cut at its first dot, e.g. "ifDescr.3" gives "ifDescr". The
	 * first row with a given base name is relabelled as a column and recorded in loadedNodes, and
	 * later rows with the same base are hidden. Names with no dot, or a dot at index 0, are kept
	 * whole.
	 */
	private static void applyNodeLabels(Container container, HashSet<String> loadedNodes)
	{
		boolean stubbed = SimMainFrame.stubbed;
		int i = 0;
		while (i < container.getComponentCount())
		{
			Component component = container.getComponent(i);
			if (stubbed || !(component instanceof RowPanel))
			{
				if (stubbed ? (component instanceof RowPanel) : (component instanceof Container))
				{
					applyNodeLabels((Container) component, loadedNodes);
				}
			}
			else
			{
				RowPanel rowPanel = (RowPanel)component;
				String oidName = rowPanel.node.name;

				int index = rowPanel.node.name.indexOf(".");

				boolean isChild = stubbed ? true : index > 0;
				if (!stubbed)
				{
					if (isChild)
					{
						oidName = rowPanel.node.name.substring(0, index);
					}
					// From here isChild means the base name was already seen, not that a dot was
					// present.
					isChild = loadedNodes.contains(oidName);
				}
				if (stubbed)
				{
					rowPanel.nameLabel.setText(oidName);
					rowPanel.typeLabel.setText("Column:");
				}
				else
				{
					if (!isChild)
					{
						loadedNodes.add(oidName);
						rowPanel.nameLabel.setText(oidName);
						rowPanel.typeLabel.setText("Column:");
					}
					else
					{
						rowPanel.setVisible(false);					
					}					
				}
			}	
			if (stubbed)
				break;
			i++;
		}	

	}	

	/**
	 * In each container that directly holds a RowPanel, the first RowPanel's grandparent config
	 * node is taken as the table. Every component of that container is then cast to RowPanel, so
	 * all of them must be RowPanels.
	 */
	private void updateInstanceIndexes(Container container)
	{
		boolean stubbed = SimMainFrame.stubbed;
		int i = 0;
		while (i < container.getComponentCount())
		{
			Component component = container.getComponent(i);
			if (!stubbed && (component instanceof RowPanel))
			{
				RowPanel rowPanel = (RowPanel) component;
				MibNode tableNode = (MibNode)rowPanel.node.config.getParent().getParent();
				MibNode[] indexNodes = SimDataBuilder.getIndexNodes(tableNode);
				
				String indexSuffix = buildIndexSuffix(indexNodes, container.getComponents());
				
				appendValueNodes(container.getComponents(), indexSuffix);
				// Ends the scan of this container after one write; containers met earlier at this
				// level were already recursed into.
				break;
			}
			
			if (stubbed ? (component instanceof RowPanel) : (component instanceof Container))
			{
				updateInstanceIndexes((Container) component);
			}
			
			if (stubbed)
				break;
			i++;
		}
	}
	
	/**
	 * Builds the instance suffix in index-node order, adding "." plus getNodeValue's encoding of
	 * the trimmed field of each visible row named after that index node. A row count of zero or no
	 * index nodes gives "", and two matching rows for one index add two parts.
	 */
	private static String buildIndexSuffix(MibNode[] indexNodes, Component[] components)
	{
		boolean stubbed = SimMainFrame.stubbed;
		
		String result = "";
		
		for (int j = 0, l = indexNodes.length; j < l && !stubbed; ++j)
		{
			for (int k = 0; k < components.length; ++k)
			{
				RowPanel rowPanel = (RowPanel)components[k];
				
				boolean forced = stubbed ? true : rowPanel.isVisible();
				if (!stubbed)
				{
					if (forced)
						forced = rowPanel.node.config.getName().equals(indexNodes[j].getName());
				}
				if (forced)
				{
					String value = rowPanel.valueField.getText();
					value = (value != null ? value.trim() : "");
					result += "." + SimDataBuilder.getNodeValue(indexNodes[j], value, true);
				}
			}
		}
		
		
		return result;
	}
		
	/**
	 * For each visible row, the row's element is deep-cloned and its clone is given the oid column
	 * OID plus suffix and the row's text in its first Value child. The clone is appended beside
	 * the original element, and the document is saved once afterwards.
	 */
	private void appendValueNodes(Component[] components, String indexSuffix)
	{
		boolean stubbed = SimMainFrame.stubbed;
		int i = 0;
		while (i < components.length)
		{
			RowPanel rowPanel = (RowPanel)components[i];

			if (stubbed)
				return;

			//only visible rows are written
			if (rowPanel.isVisible())
			{
				String oidStr = rowPanel.node.config.getOID() + indexSuffix;

				// make a copy of the dom node, appending the value.
				Node instanceElement0 = rowPanel.node.element;
				// The original element is left unchanged; repeated calls append further Instance
				// elements.
				Element instanceElement = (Element)instanceElement0.cloneNode(true);
				instanceElement.setAttribute("oid", oidStr);
				
				System.out.println("Process node: " + rowPanel.node.config.getName());					

				NodeList nodeItemList = instanceElement.getChildNodes();
				for (int k = 0; k < nodeItemList.getLength(); ++k)
				{
					Node valueNode = nodeItemList.item(k);

					if (stubbed)
						break;
					
					boolean matched = false;
					
					matched = "Value".equals(valueNode.getNodeName());
					if (stubbed || matched)
					{
						
						if (!stubbed)
						{
							if (matched)
							{
								CharacterData text = (CharacterData) valueNode.getFirstChild();
								String valueStr = rowPanel.valueField.getText();
								valueStr = (valueStr != null ? valueStr.trim() : "");

								if (stubbed || text == null)
								{
									text = new DOMText(valueStr);
									// The new text node belongs to no document, so it is imported
									// into this document before it can be appended.
									valueNode.appendChild(valueNode.getOwnerDocument().importNode(text, true));
									
									// Only the first Value child is updated.
									break;
								}
								
								text.setData(valueStr);	
									
								break;
							}
						}
					}
				}
				
				//insert the Instance node to the document
				Node oriNode = rowPanel.node.element;				
				oriNode.getParentNode().appendChild(instanceElement);
			}
			if (stubbed)
				break;
			i++;
		}
		
		try
		{
			System.out.println("To save...");
			//Save the changes.
			saveDocument(this.filePath);
		}
		catch (Exception ex)
		{
			// saveDocument has already shown the error dialog, so the failure is only logged here.
			Logger2.error(ex);
		}

	}
	
	private void saveDocument(String path) throws Exception
	{
		try
		{
			TransformerFactory factory = TransformerFactory.newInstance();
			// A default Transformer copies the DOM unchanged and overwrites the file at path.
			Transformer transformer = factory.newTransformer();
			StreamResult result = new StreamResult(new File(path));
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);
			throw ex;
		}
	}

	//create a list of tree
	private JList createNodeList()
	{
		DefaultListModel listModel = new DefaultListModel();
		JList list = new JList(listModel);
		// The listener is attached before the model is filled; selections are only possible once
		// the list is shown.
		list.addListSelectionListener(new ListSelectionDetailListener(this, list));
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try
		{
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// A null filePath makes new File throw, which is caught below and leaves the list
			// empty.
			Document document = builder.parse(new File(filePath));
			
			// Kept so that later saves write this same tree.
			this.document = document;
			// Maps table names to their list items; it lives only for this parse, so grouping is
			// per build.
			HashMap<String,OidTreeNode> objectMap = new HashMap<String,OidTreeNode>();

			//process all node nodes recursively, adding to the list view.
			if (document.hasChildNodes())
			{
				NodeList nodeList = document.getChildNodes();
				this.populateList(listModel, nodeList, objectMap);
			}
		}
		catch (Exception ex)
		{
			Logger2.error(ex);
		}
		
		return list;
	}
	
	/**
	 * Recursive walk that turns each Instance element with attributes into list items. It recurses
	 * into any element with children, including Instance elements, and skips non-element nodes
	 * entirely. When stubbed, only the first node is examined.
	 */
	private void populateList(DefaultListModel listModel, NodeList nodeList, HashMap<String,OidTreeNode> objectMap)
	{
		boolean stubbed = SimMainFrame.stubbed;
		int i = 0;
		while (i < nodeList.getLength())
		{
			Node node = nodeList.item(i);
			boolean forcing = false;
			
			NodeList childNodeList = node.getChildNodes();
			
			if (!stubbed && node.getNodeType() == Node.ELEMENT_NODE)
			{
				forcing = "Instance".equals(node.getNodeName());

				if (!stubbed && forcing)
				{
					forcing = node.hasAttributes();
					if (!stubbed && forcing)
					{						
						NamedNodeMap attributes = node.getAttributes();
						String oid = null;
						String value = null;
						
						Node oidNode = attributes.getNamedItem("oid");
						Node typeNode = attributes.getNamedItem("valueType");
						// Every Instance element with attributes must carry valueType, since its
						// value is read without a null check.
						String type = typeNode.getNodeValue();
						
						//get the value of the first Value child
						
						for (int j = 0; j < childNodeList.getLength(); ++j)
						{
							Node valueNode = childNodeList.item(j);
							if (stubbed)
								continue;
							
							forcing = "Value".equals(valueNode.getNodeName());
							
							if (stubbed)
								break;
							
							if (forcing)
							{
								CharacterData text = (CharacterData) valueNode.getFirstChild();
								if (stubbed || text != null)
								{
									// If the first Value child has no text, value stays null.
									value = text.getData();
								}
								break;
							}
						}	
						
						oid = oidNode.getNodeValue();						
						// A translated name is cut at its first dot, e.g. "ifDescr.2" gives
						// "ifDescr", and looked up by name; if no name is found, the raw OID
						// serves as both name and label.
						String mibOID = SnmpMibUtil.translateOID(oid, false);
						String oidName = mibOID;
						MibNode instanceNode = null;
												
						//get the oid name
						if (stubbed || mibOID != null)
						{
							int index = mibOID.indexOf(".");

							oidName = mibOID;
							if (!stubbed && index > 0)
							{
								oidName = mibOID.substring(0, index);
							}

							//get the mib node							
							instanceNode = doFind(oidName, null, true);
						}
						else
						{
							mibOID = oid;
							oidName = mibOID;
						}
						
						if (stubbed || instanceNode != null)
						{
							// A MIB node whose grandparent is a table node counts as a table
							// column.
							MibNode tableNode = stubbed ? null : (MibNode)instanceNode.getParent().getParent();

							String nodeName = stubbed ? null : tableNode.getName().toString();

							if (stubbed || tableNode.isTableNode())
							{
								// The first Instance of a table creates the table item, with that
								// Instance's value, type and element; later columns of the same
								// table only add children.
								OidTreeNode tableTN = objectMap.get(nodeName);
								if (stubbed || tableTN == null)
								{
									tableTN = new OidTreeNode(nodeName, tableNode.getOID().toString(), value, type, tableNode, (Element)node);
									listModel.addElement(tableTN);
									objectMap.put(nodeName, tableTN);
									
									if (stubbed)
										break;
								}
								
								OidTreeNode colNodeData = new OidTreeNode(mibOID, oid, value, type, instanceNode, (Element)node);
								tableTN.add(colNodeData);
								
								if (stubbed)
									break;
							}
							else
							{
								listModel.addElement(new OidTreeNode(mibOID, oid, value, type, null, (Element)node));
							}
							
							if (stubbed)
								break;
						}
						else
						{
							// Unresolved OIDs become flat items with no MIB node.
							listModel.addElement(new OidTreeNode(mibOID, oid, value, type, null, (Element)node));
							
							if (stubbed)
								break;
						}
						
						if (!stubbed)
							forcing = node.hasChildNodes();
					}
					else
					{
						if (!stubbed)
							forcing = node.hasChildNodes();
					}
				}
				else
				{
					if (!stubbed)
						forcing = node.hasChildNodes();
				}
				
				if (!stubbed)
				{
					if (forcing)
					{
						this.populateList(listModel, childNodeList, objectMap);
					}
				}
			}

			if (stubbed)
				break;
			
			i++;
		}
	}

	// Accessors for the listeners of this dialog.
	static ArgumentList getMibPaths(MibFileEditor editor)
	{
		return editor.mibPaths;
	}

	static void refreshFor(MibFileEditor editor)
	{
		editor.refreshView();
	}

	static void browseFor(MibFileEditor editor, boolean fileOnly, JTextField field)
	{
		editor.browseMibFiles(fileOnly, field);
	}

	static void applyLabels(Container container, HashSet<String> loadedNodes)
	{
		applyNodeLabels(container, loadedNodes);
	}

	static void updateXmlTree(Container container)
	{
		updateXmlComponents(container);
	}

	static void saveTo(MibFileEditor editor, String path) throws Exception
	{
		// Writes the current document to any given path, not only filePath.
		editor.saveDocument(path);
	}

	static void updateIndexesFor(MibFileEditor editor, Container container)
	{
		editor.updateInstanceIndexes(container);
	}

	static void buildUiFor(MibFileEditor editor)
	{
		editor.buildUi();
	}
}
