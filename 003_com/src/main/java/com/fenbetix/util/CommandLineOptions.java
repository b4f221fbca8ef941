/*
 * Parses the command-line arguments of an SNMP browser into static fields, which the static
 * getters then expose to the rest of the program. parseOptions must run first; until then the
 * getters return the field defaults. Each bad argument prints a message, and usually the usage
 * text, to standard output and makes parseOptions return false. A lone argument is checked by hand
 * for help or -w; any other input goes through Getopt, with one case per option letter.
 */
package com.fenbetix.util;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;

public class CommandLineOptions {
	/**
	 * Set to true only when parseOptions succeeds, so callers can tell a parsed command line from
	 * a plain start.
	 */
	private static boolean _hasOptions = false;
	private static String _hostNameOption;
	/**
	 * The community, OID, port and version keep these values when their options are absent.
	 */
	private static String _communityOption = "public";
	private static String _oidOption = ".1.3";
	private static String _actionOption;
	private static int _portOption = 161;
	private static int _versionOption = 2;
	/**
	 * Stays null unless -f is given with a value.
	 */
	private static String _cvsFileName = null;
	private static String _sessionFileName = null;
	private static boolean _openWatchTab = false;
	
	
	/**
	 * return file name to save results to
	 * normal null
	 */
	public static String getFileName() {
		return _cvsFileName;
	}
	
	public static String getSessionFileName() {
		return _sessionFileName;
	}
	
	public static boolean isOpenWatchTab() {
		return _openWatchTab;
	}
	
	public static String getAction() {
		return _actionOption;
	}

	public static String getOID() {
		return _oidOption;
	}
	
	public static String getCommunity() {
		return _communityOption;
	}
	
	public static String getHost() {
		return _hostNameOption;
	}
	
	public static int getVersion() {
		return _versionOption;
	}
	
	public static int getPort() {
		return _portOption;
	}
	
	public static boolean isOptions() {
		return _hasOptions;
	}
	
	/**
	 * Host and action are reset to empty strings on each call, but every other field keeps its
	 * default or the value from an earlier call.
	 */
	public static boolean parseOptions( String[] args ){
		boolean help;
		boolean argOK = false;
		_hostNameOption = "";
		_actionOption = "";
		Getopt g;
		int option;
		
		// A single argument is never passed to Getopt, so a lone "-h" means help here, while among
		// more arguments -h takes a hostname.
		if( args.length == 1 ) {  //help or open watch tab
			help = args[0].trim().equals("-h");
			if( help || args[0].trim().equals("-help")
					|| args[0].trim().equals("--help")
					|| args[0].trim().equals("/?")
					|| args[0].trim().equals("-?") ) {
				usage();
				return false;
			}
			String param = args[0].trim();
			if(param.equals("-w") ){
				_openWatchTab = true;
				_hasOptions = true;
				return true;
			}
			String errinfo = "The option "+ args[0] +" is not valid";
			showOptionErrorInfo( errinfo );
			usage();
			return false;
		}
			
		// The long option --help comes back from Getopt as the code 'e'.
		LongOpt[] longOpts = new LongOpt[1];  
		longOpts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'e'); //long option
	
		// Each letter followed by ':' takes a value. The leading '-' makes Getopt return
		// non-option words in order, which fall to the default case.
		g = new Getopt("mibbrowser", args, "-:h:p:v:c:o:a:f:s:", longOpts);
		// Turns off Getopt's own error output, so only showOptionErrorInfo reports problems.
		g.setOpterr(false);
		
		while ((option = g.getopt()) != -1) {
			switch (option) {
			case 'h':
				String hostval = g.getOptarg();
				if( isValidArg(hostval) ){
					_hostNameOption = hostval;
				}else{
					showOptionErrorInfo("please input a valid argument for option 'h'");
					usage();
					return false;
				}
				break;
			case 'p':
				String portval = g.getOptarg();
				int port = 0;
				if( isValidArg(portval) ){
					try{
					   port = Integer.parseInt(portval);
					}catch( NumberFormatException e){
						showOptionErrorInfo("The argumen of option 'p' must be an integer");
						usage();
						return false;
					}
				}else{
					showOptionErrorInfo("please input a valid argument for option 'p'");
					usage();
					return false;
				}
				try{
				   _portOption = port;
				}catch( NumberFormatException e){
					showOptionErrorInfo("The argumen of option 'p' must be an integer");
					usage();
					return false;
				}
				// A value that parses but lies out of range is rejected here; for example "-p
				// 70000" parses to 70000 and fails, and "-p 0" fails too.
				if( _portOption < 1 || _portOption > 65535 ){
					showOptionErrorInfo("The value of option 'p' must be an integer between 1 and 65535.");
					usage();
					return false;
				}
				break;
			case 'v':
				String versionval = g.getOptarg();
				int version = 0;
				if( isValidArg(versionval) ){
					try{
					   version = Integer.parseInt(versionval);
					}catch( NumberFormatException e){
						showOptionErrorInfo("The argumen of option 'v' must be an integer");
						usage();
						return false;
					}
				}else{
					showOptionErrorInfo("please input a valid argument for option 'v'");
					usage();
					return false;
				}
				try{
				   _versionOption = version;
				}catch( NumberFormatException e){
					showOptionErrorInfo("The argumen of option 'v' must be an integer");
					usage();
					return false;
				}
				// Only versions 1, 2 and 3 pass; "-v 4" parses and then fails here.
				if( _versionOption < 1 || _versionOption > 3 ){
					showOptionErrorInfo("The value of option 'v' must be an integer between 1 and 3.");
					usage();
					return false;
				}
				break;
			case 'c':
				String communityval = g.getOptarg();
				
				if( isValidArg(communityval) ){
					_communityOption = communityval;
				}else{
					showOptionErrorInfo("please input a valid argument for option 'c'");
					usage();
					return false;
				}
				break;
			case 'f':
				String cvsFileName = g.getOptarg();
				if( isValidArg( cvsFileName ) ){
					_cvsFileName = cvsFileName;
				}else{
					showOptionErrorInfo("Please input a valid argument for option 'f'");
					usage();
					return false;
				}
				break;
			case 'o':
				String oidval = g.getOptarg();
				if( isValidArg(oidval) ){
					_oidOption = oidval;
				}else{
					showOptionErrorInfo("please input a valid argument for option 'o'");
					usage();
					return false;
				}
				
				break;
			case 'a':
				String actionoptVal = g.getOptarg();
				String action;
				if( isValidArg(actionoptVal) ){
					action = actionoptVal.toLowerCase();
				}else{
					showOptionErrorInfo("Please input a valid argument for option 'a'");
					usage();
					return false;
				}
				
				// The value is matched in lower case but stored as typed, so "-a GetTable" passes
				// and getAction returns "GetTable".
				if( action.equals("get") 
						|| action.equals("getnext")
						|| action.equals("getsubtree") 
						|| action.equals("walk")
						|| action.equals("gettable") ){
					_actionOption = actionoptVal;
				}else{
					showOptionErrorInfo("The allowed values for option 'a' are:\n1. get 2. getnext 3. getsubtree 4. walk 5. gettable");
					usage();
					return false;
				}
				break;
				
			case 's':
				String sessionFileName = g.getOptarg();
				if( isValidArg( sessionFileName ) ){
					File session = new File( sessionFileName );
					// A session path that does not exist returns false without printing the usage
					// text.
					if( !session.exists() ){
						String errinfo = "Session file does not exist: "+sessionFileName;
						showOptionErrorInfo( errinfo );
						return false;
					}
					_sessionFileName = sessionFileName;
				}else{
					showOptionErrorInfo("Please input a valid argument for option 's'");
					usage();
					return false;
				}
				break;
				
			// An option given without its value, such as a trailing "-p", reports the option
			// letter taken from getOptopt.
			case ':':
				String missvalue = "Value is required for option '"
						+ (char) g.getOptopt() + "'.";
				showOptionErrorInfo(missvalue);
				usage();
				return false;
			case '?':
				String errinfo = "The option '" + (char) g.getOptopt()
						+ "' is invalid.";
				showOptionErrorInfo(errinfo);
				usage();
				return false;

			// --help prints the usage and returns false, like the single-argument help flags.
			case 'e':
				usage();
				return false;
			// Reached by any other code Getopt returns, including non-option words.
			default:
				showOptionErrorInfo("Option is invalid, please check your input.");
				usage();
				return false;
			}
		}
		
		// The hostname is required unless a session file was given, so "-s file" alone passes.
		if(_hostNameOption.trim().length() < 1 ){
			String errinfo = _sessionFileName;
			if( errinfo == null ){ 
				errinfo = "Please add the option '-h' <hostname>";
				showOptionErrorInfo( errinfo );
				usage();
				return false;
			}
		}
			
		_hasOptions = argOK = true;
		return argOK;

	}

	/**
	 * A value that starts with '-' counts as missing; "-h -p 161" fails on -h, and a negative port
	 * such as "-p -5" fails here rather than at the range check.
	 */
	private static boolean isValidArg(String arg) {
		return ! arg.startsWith("-");
	}
	
	private static void showOptionErrorInfo(String errinfo) {
		System.out.println(errinfo + "\n");
	}

	private static void usage() {
		StringBuffer usage = new StringBuffer();
		usage.append("\nUsage: browser [option]\n\n")
		.append("where options include:\n")
			.append("--help\t\tprint this Usage\n")
			.append("-h, -?\t\tprint this Usage\n")
			.append("-h <h>\t\thostname (required)\n")
			.append("-p <p>\t\tport number, default is 161\n")
			.append("-v <1|2|3>\tSNMP version, default is 2\n")
			.append("-c <c>\t\tcommunity name, default is public\n")
			.append("-o <o>\t\tOID or table name (when action is gettable), default value is .1.3\n")
			.append("-a <a>\t\tSNMP action.(get|getnext|getsubtree|walk|gettable)\n")
			.append("-f <f>\t\tOutput CSV file name. Used with gettable action. \n")
			.append("-s <s>\t\tOpen a session on startup.\n")
			.append("-w \t\tOpen watch tab on startup.\n")
			.append("\n\nExamples:\n")
			.append("browser.bat -h 192.168.1.1  -a getnext -o .1.3\n")
			.append("browser.bat -h 192.168.1.1 -a gettable  -o iftable -f iftable.csv\n")
			.append("browser.bat -s c:\\files\\session1.xml\n")
			.append("browser.bat -s c:\\files\\session1.xml -h 192.168.1.1 -p 161\n")
			.append("browser.bat -w\n");
		System.out.println(usage);
		
	}

}
