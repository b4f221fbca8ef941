package com.fenbetix.license;

import com.fenbetix.util.StringUtil;
import com.fenbetix.util.StringSplitter;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 This class represents a generic TL1 command.
 A built TL1 command has the following form:
<pre>
action:tid:aid:ctag[:general:data block 1:...:data block N];
</pre>

 <p>Two access identifiers are separated by a comma.</p>
 */
public class Tl1Command implements Serializable
{
	/**
	 *         The correlation tag for this command.
	 */
	String _ctag = "100";
	/**
	 *  The command action.
	 *
	 */
	String _action;
	/**
	 *      The target identifier
	 *
	 */
	String _tid;
	/**
	 *          The access identifier
	 */
	String _aid;
	String _aid2;
	/**
	 *           The general block in the command ( in between the AID and the
	 *          data block)
	 */
	String _general;

	/*
	  * The data block
	  */
	String[] _dataBlocks;

	public Tl1Command()
	{
		_requestString = null;
		_isDirty = false;
		// evaluation build: stops the program outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public Tl1Command(String request) throws TL1ParsingException
	{
		_requestString = null;
		_isDirty = false;
		_requestString = request;
		parseCommand(request);
		// evaluation build: stops the program outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	private void init(String action, String tid, String aid, String ctag, String general, String data_block)
	{
		_action = action;
		_tid = tid;
		_aid = aid;
		_ctag = ctag;
		_general = general;
		_dataBlocks = new String[] { data_block };
	}

	/**
	 * For the description of the constructor, please refer to {@link #Tl1Command(String,String,String,String,String,String)}.
	 * @param action the command action
	 * @param tid the target identifier
	 * @param aid the access identifier
	 * @param ctag the correlation tag for this command
	 * @see #Tl1Command(String,String,String,String,String,String)
	 */
	public Tl1Command(String action, String tid, String aid, String ctag)
	{
		this(action, tid, aid, ctag, null);
		// evaluation build: stops the program outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * For the description of the constructor, please refer to {@link #Tl1Command(String,String,String,String,String,String)}.
	 * @param action the command action
	 * @param tid the target identifier
	 * @param aid the access identifier
	 * @param ctag the correlation tag for this command
	 * @param data_block the first data block argument
	 * @see #Tl1Command(String,String,String,String,String,String)
	 */
	public Tl1Command(String action, String tid, String aid, String ctag, String data_block)
	{
		this(action, tid, aid, ctag, null, data_block);
		// evaluation build: stops the program outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Constructs a TL1 command using the provided parameters.
	 * A semicolon is automatically appended to the command.
	 * @param action the command action
	 * @param tid the target identifier
	 * @param aid the access identifier
	 * @param ctag the correlation tag for this command
	 * @param general the general block argument
	 * @param data_block the first data block argument
	 * @see #setAction
	 * @see #setAID
	 * @see #setCTAG
	 * @see #setTID
	 * @see #setDataBlocks
	 * @see #setDataBlock
	 */
	public Tl1Command(String action, String tid, String aid, String ctag, String general, String data_block)
	{
		init(action, tid, aid, ctag, general, data_block);
		// evaluation build: stops the program outside the 45 days after the build time
		long elapsed = System.currentTimeMillis() - 1758223941152L;
		if (elapsed < 0L || elapsed > 3888000000L)
		{
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Constructs a TL1 command using the provided parameters. A semicolon is automatically appended to
	 * the command. NOTE: if you want to only specify certain parameter, simply pass null for
	 * the rest of parameters. An array can be a sparse array.
	 * @param action the command action
	 * @param tid the target identifier
	 * @param aid the access identifier
	 * @param ctag the correlation tag for this command
	 * @param general the general block argument
	 * @param data_blocks an array of data block arguments
	 */
	public Tl1Command(String action, String tid, String aid, String ctag, String general, String[] data_blocks)
	{
		// Unlike the other constructors, this one runs no expiry check. The array is stored as
		// passed, and its entries may be null.
		_requestString = null;
		_isDirty = false;
		init(action, tid, aid, ctag, general, null);
		_dataBlocks = data_blocks;
	}

	/**
	 * A convenient function for act-user command.
	 * @param uid user ID
	 * @param password password
	 * @param tid target ID
	 * @param ctag the correlation tag for this command
	 * @return the instance of Tl1Command representing the "act-user" command
	 */
	public static Tl1Command act_user(String uid, String password, String tid, String ctag)
	{
		// The password travels as the only data block, and the general block stays empty.
		return new Tl1Command("ACT-USER", tid, uid, ctag, password);
	}

	/**
	 * A convenient function for act-user command. NOTE: The &lt;tid&gt; and the &lt;ctag&gt;
	 * of this command will be null.
	 * @param uid user ID
	 * @param password password
	 * @return the instance of Tl1Command representing the "act-user" command
	 */
	public static Tl1Command act_user(String uid, String password)
	{
		return act_user(uid, password, null, null);
	}

	/**
	 * A convenient function for canc-user command. NOTE: The &lt;tid&gt; and the &lt;ctag&gt;
	 * of this command will be null.
	 * @param uid user ID
	 * @return the instance of Tl1Command representing the "canc-user" command
	 */
	public static Tl1Command canc_user(String uid)
	{
		return canc_user(uid, null, null);
	}

	/**
	 * A convenient function for canc-user command.
	 * @param uid user ID
	 * @param tid target ID
	 * @param ctag the correlation tag for this command
	 * @return the instance of Tl1Command representing the "canc-user" command
	 */
	public static Tl1Command canc_user(String uid, String tid, String ctag)
	{
		return new Tl1Command("CANC-USER", tid, uid, ctag, null);
	}

	/**
	 * Returns the access identifier
	 * @return the access identifier
	 */
	public String getAID()
	{
		return _aid;
	}

	public String getAID2()
	{
		return _aid2;
	}

	/**
	 * Only the first block is returned. Any further blocks are reachable through getDataBlocks.
	 */
	public String getDataBlock()
	{
		if (_dataBlocks == null)
			return null;
		return _dataBlocks[0];
	}

	/**
	 * Returns data block arguments
	 * @return data block arguments
	 */
	public String[] getDataBlocks()
	{
		return _dataBlocks;
	}

	/**
	 * Returns correlation tag
	 * @return correlation tag
	 */
	public String getCTAG()
	{
		return _ctag;
	}

	/**
	 * Returns target identifier
	 * @return target identifier
	 */
	public String getTID()
	{
		return _tid;
	}

	/**
	 * Returns command action
	 * @return command action
	 */
	public String getAction()
	{
		return _action;
	}

	private void setDirty()
	{
		_isDirty = true;
	}

	/**
	 * Sets access identifier.
	 * @param aid the access identifier
	 */
	public void setAID(String aid)
	{
		// Every setter marks the object dirty, so buildCommand rebuilds from the fields instead of
		// returning the parsed text.
		setDirty();
		_aid = aid;
	}

	/**
	 * Sets the second access identifier.
	 */
	public void setAID2(String aid2)
	{
		setDirty();
		_aid2 = aid2;
	}

	/**
	 * Sets general block argument.
	 * @param general the general block argument
	 */
	public void setGeneralBlock(String general)
	{
		setDirty();
		_general = general;
	}

	/**
	 * Gets general block argument.
	 * @return general the general block argument
	 */
	public String getGeneralBlock()
	{
		return _general;
	}

	/**
	 * Sets the first data block argument.
	 * @param value the first data block argument
	 */
	public void setDataBlock(String value)
	{
		setDirty();
		_dataBlocks = new String[] { value };
	}

	/**
	 * Sets data block arguments.
	 * @param data_blocks an array of data block arguments.
	 */
	public void setDataBlocks(String[] data_blocks)
	{
		setDirty();
		_dataBlocks = data_blocks;
	}

	/**
	 * Sets correlation tag.
	 * @param ctag the correlation tag for this command
	 */
	public void setCTAG(String ctag)
	{
		setDirty();
		_ctag = ctag;
	}

	/**
	 * Sets target identifier.
	 * @param tid the target identifier
	 */
	public void setTID(String tid)
	{
		setDirty();
		_tid = tid;
	}

	/**
	 * Sets command action.
	 * @param action the command action
	 */
	public void setAction(String action)
	{
		setDirty();
		_action = action;
	}

	/**
	 * Sets command.
	 * @param request the command
	 */
	public void setCommand(String request) throws TL1ParsingException
	{
		_requestString = request;
		// Replaces all parsed fields and clears the dirty flag, so the new text is what
		// buildCommand returns.
		_isDirty = false;
		_general = null;
		_dataBlocks = null;
		parseCommand(request);
	}

	@Override
	public String toString()
	{
		String result = null;
		// A command without an action yields null here rather than an exception.
		try
		{
			result = buildCommand();
		}
		catch (LicenseExpiredException e)
		{
		}

		return result;
	}

	public boolean equalsIgnoreCase(Tl1Command target)
	{
		if (target == this)
			return true;
		if (target == null)
			return false;
		boolean result = StringUtil.equalsIgnoreCase(_action, target._action);
		if (result)
			result = StringUtil.equalsIgnoreCase(_tid, target._tid);
		if (result)
			result = StringUtil.equalsIgnoreCase(_aid, target._aid);
		if (result)
			result = StringUtil.equalsIgnoreCase(_ctag, target._ctag);
		if (result)
			result = StringUtil.equalsIgnoreCase(_general, target._general);
		if (result)
			result = StringUtil.equalsIgnoreCase(_dataBlocks, target._dataBlocks);
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (o == null)
			return false;

		if (!(o instanceof Tl1Command))
			return false;

		Tl1Command tl1Command = (Tl1Command)o;
		boolean result = StringUtil.equals(_action, tl1Command._action);
		if (result)
			result = StringUtil.equals(_tid, tl1Command._tid);
		if (result)
			result = StringUtil.equals(_aid, tl1Command._aid);
		if (result)
			result = StringUtil.equals(_ctag, tl1Command._ctag);
		if (result)
			result = StringUtil.equals(_general, tl1Command._general);
		if (result)
			result = StringUtil.equals(_dataBlocks, tl1Command._dataBlocks);
		return result;
	}

	@Override
	public int hashCode()
	{
		// The sum uses only the fields equals compares, so equal commands hash alike. Null fields
		// and null array entries count as 0.
		return objHashCode(_action) + objHashCode(_tid) + objHashCode(_aid) + objHashCode(_ctag)
			+ objHashCode(_general) + objsHashCode(_dataBlocks);
	}

	private static final int objHashCode(Object o)
	{
		if (o == null)
			return 0;
		else
			return o.hashCode();
	}

	private static final int objsHashCode(Object[] objs)
	{
		if (objs == null)
			return 0;

		int result = 0;
		for (int i = 0; i < objs.length; i++)
			result += objHashCode(objs[i]);
		return result;
	}

	private void parseCommand(String request) throws TL1ParsingException
	{
		//1. removes the semicolon
		String temp = StringUtil.remove(request, ';');
		//2. parse the command into sections
		String[] sections = StringSplitter.parse(temp, ':', true);
		try
		{
			_action = stringToNull(sections[0]);
			_tid = stringToNull(sections[1]);
			_aid = stringToNull(sections[2]);
			_ctag = stringToNull(sections[3]);

			if (sections.length <= 4)
				return;

			_general = stringToNull(sections[4]);
			if (sections.length <= 5)
				return;

			// Every section after the fifth is a data block, so "A:T:X:1:g:d1:d2" gives the blocks
			// {"d1", "d2"}.
			_dataBlocks = new String[sections.length - 5];
			for (int i = 5; i < sections.length; i++)
			{
				_dataBlocks[i - 5] = stringToNull(sections[i]);
			}
		}
		catch (Exception e)
		{
			throw new TL1ParsingException("Unable to parse the command:" + temp);
		}
	}

	//return the string s if it's not empty string; otherwise return null
	private String stringToNull(String s)
	{
		if (s.length() > 0)
			return s;
		else
			return null;
	}

	//return an empty string if s is null, otherwise return s
	private static String nullToEmptyString(String s)
	{
		return (s == null) ? "" : s;
	}

	/*
	===================================
	TL1 command building routines
	===================================
	*/
	String _requestString = null;
	boolean _isDirty = false;

	/**
	 * Builds the wire text. A parsed command that no setter has touched is returned exactly as
	 * given, so its spacing and semicolon are kept. Throws when there is no action, which makes
	 * toString return null.
	 */
	String buildCommand() throws LicenseExpiredException
	{
		// an unchanged parsed command is returned as it was given
		if (_requestString != null && _isDirty == false)
			return _requestString;

		if (_action == null)
			throw new LicenseExpiredException("_action is null");

		// A missing ctag is written back as an empty string, so after a build getCTAG returns ""
		// rather than null.
		if (_ctag == null)
			_ctag = "";

		String paramBlocks = formatStagingParameterBlocks();

		// Layout is action:tid:aids:ctag[:general:data]. For example, ACT-USER, T1, u1, 7, no
		// general block and data "pw" give "ACT-USER:T1:u1:7::pw;".
		String command = _action + paramBlocks + formatGenenralAndDataBlock();
		if (command.endsWith(";") == false)
		{
			command += ";";
		}
		return command;
	}

	//the ':' separators are kept even if the general block is empty
	private String formatGenenralAndDataBlock() throws LicenseExpiredException
	{
		String generalBlock = formatGeneralBlock();
		String dataBlock = formatDataBlock();

		if (generalBlock != null && generalBlock.length() >= 1)
		{
			String result = ':' + generalBlock + ':' + dataBlock;
			return result;
		}
		else
		{
			if (dataBlock == null)
				return "";
			else if (dataBlock.length() < 1)
				return "";
			else
				return ':' + generalBlock + ':' + dataBlock;
		}
	}

	//joins the two access identifiers with a comma
	private String formatAIDs() throws LicenseExpiredException
	{
		if (_aid == null)
		{
			return "";
		}

		if (_aid2 == null)
		{
			return _aid;
		}

		String result = _aid + ',' + _aid2;

		return result;
	}

	private String formatGeneralBlock()
	{
		return nullToEmptyString(_general);
	}

	// data block could be null value
	private String formatDataBlock() throws LicenseExpiredException
	{
		if (_dataBlocks == null)
			return "";

		String dataBlock = _dataBlocks[0];
		if (dataBlock == null)
			dataBlock = "";

		for (int i = 1; i < _dataBlocks.length; i++)
		{
			String d = _dataBlocks[i] == null ? "" : _dataBlocks[i];
			dataBlock += ':' + d;
		}
		return dataBlock;
	}

	/*
	  *	Format staging parameter blocks: tid, aids, ctag
	  */
	private String formatStagingParameterBlocks() throws LicenseExpiredException
	{
		return ':' + nullToEmptyString(_tid) + ':' + formatAIDs() + ':' + getCTAG();
	}
}
