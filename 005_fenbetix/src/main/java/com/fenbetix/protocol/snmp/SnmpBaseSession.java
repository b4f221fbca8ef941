package com.fenbetix.protocol.snmp;

import com.fenbetix.protocol.Session;
import com.fenbetix.protocol.Target;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * SnmpBaseSession defines the base SNMP session functionality.
 * 
 * @see SnmpSession
 * @see SnmpEngine
 * 
 */
public class SnmpBaseSession extends Session {
	/**
	 * String-keyed tables. Addresses are keyed as "host:port", engine IDs as each signed byte
	 * followed by '.', and users as "userName:" plus the engine ID bytes. Hashtable rejects null
	 * keys and values.
	 */
	Map enginesByAddress = new Hashtable();
	Map enginesByEngineId = new Hashtable();
	Map usmUsers = new Hashtable();

	boolean closed = false;

	SnmpBaseSession(SnmpTarget target, int localPort, InetAddress remoteIP,
			int remotePort) throws IOException {
		super(target, localPort, remoteIP, remotePort);
		// Same time window as NameValue.checkExpire. It runs after super(...), so the superclass
		// constructor has already finished when this throws.
		long check_stamp = System.currentTimeMillis() - 1743239804046L;
        // fail if the current time is outside the licensed period
        if (check_stamp > 3888000000L || check_stamp < 0L) {
             throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
	}
        
	SnmpBaseSession(int localPort) throws SocketException {
		super(0);
		long check_stamp = System.currentTimeMillis() - 1743239804046L;
        // fail if the current time is outside the licensed period
        if (check_stamp > 3888000000L || check_stamp < 0L) {
             throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
	}

	SnmpBaseSession() {
		long check_stamp = System.currentTimeMillis() - 1743239804046L;
        // fail if the current time is outside the licensed period
        if (check_stamp > 3888000000L || check_stamp < 0L) {
             throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
	}
        

	/**
	 * Looks up an SnmpEngine instance by the engine's network address.
	 * 
	 * @param ip
	 *            the host name or IP address
	 * @param port
	 *            the port number
	 * @return the engine instance
	 */
	public SnmpEngine lookupEngine(String ip, int port) {
		// An empty host or a non-positive port returns null. addEngine never stores such an
		// address either.
		if (ip == null || ip.length() == 0 || port <= 0) {
			return null;
		}

		return (SnmpEngine) enginesByAddress.get(addressKey(ip, port));
	}

	/**
	 * Looks up an SnmpEngine instance by the engine's IP address and port.
	 * 
	 * @param target
	 *            the SNMP target agent
	 * @return the engien instance
	 */
	public SnmpEngine lookupEngine(Target target) {
		return lookupEngine(target.getHost(), target.getPort());
	}

	/**
	 * Looks up an SnmpEngine instance by the engine ID.
	 * 
	 * @param engineId
	 *            the engine ID as a byte array
	 * @return the engine instance
	 */
	public SnmpEngine lookupEngine(byte[] engineId) {
		return (SnmpEngine) enginesByEngineId.get(toDottedString(engineId));
	}

	/**
	 * Adds an SnmpEngine instance.
	 * 
	 * @param engine
	 *            the engine to be added
	 */
	public void addEngine(SnmpEngine engine) {
		String ip = engine.getHost();
		int port = engine.getPort();

		// An engine without a usable host and port can be reached only by its engine ID.
		if (ip != null && ip.length() > 0 && port > 0) {
			enginesByAddress.put(addressKey(ip, port), engine);
		}

		// A later engine with the same ID replaces the earlier one here.
		enginesByEngineId.put(toDottedString(engine.getEngineID()), engine);
	}

	/**
	 * Adds an SnmpEngine instance by the specified engine ID.
	 * 
	 * @param engineId
	 *            the engine ID
	 */
	public void addEngine(byte[] engineId) {
		SnmpEngine snmpEngine = new SnmpEngine(engineId);
		// Registered by ID only, so lookupEngine(ip, port) will not find it.
		enginesByEngineId.put(toDottedString(engineId), snmpEngine);

	}

	/**
	 * Removes the SnmpEngine instance with the specified engine ID.
	 * 
	 * @param engineId
	 *            the ID of the removing engine
	 * @return the removed SnmpEngine instance, or null if no instance is
	 *         associated with the engine ID
	 */
	public SnmpEngine removeEngine(byte[] engineId) {
		// Removes from enginesByEngineId and, when it still maps to this engine, from
		// enginesByAddress.
		SnmpEngine engine = (SnmpEngine) enginesByEngineId.remove(toDottedString(engineId));
		if (engine != null && engine.getHost() != null) {
			String key = addressKey(engine.getHost(), engine.getPort());
			if (enginesByAddress.get(key) == engine) {
				enginesByAddress.remove(key);
			}
		}
		return engine;
	}

	/**
	 * Removes the SnmpEngine instance with the specified engine ID.
	 * 
	 * @param target
	 *            the SNMP target agent with the removing engine
	 * @return the removed SnmpEngine instance, or null if no instance is
	 *         associated with the target
	 */
	public SnmpEngine removeEngine(Target target) {
		SnmpEngine engine = lookupEngine(target);
		if (engine != null) {
			removeEngine(engine);
			enginesByAddress.remove(addressKey(target.getHost(), target.getPort()));
		}
		return engine;
	}

	/**
	 * Removes the SnmpEngine instance with the specified network address.
	 * 
	 * @param ip
	 *            the IP address of the removing engine
	 * @param port
	 *            the port number of the removing engine
	 * @return the removed SnmpEngine instance, or null if no instance is
	 *         associated with the specified network address
	 */
	public SnmpEngine removeEngine(String ip, int port) {
		SnmpEngine engine = lookupEngine(ip, port);
		if (engine != null) {
			removeEngine(engine);
			enginesByAddress.remove(addressKey(ip, port));
		}
		return engine;
	}

	/**
	 * Removes the specified SnmpEngine instance.
	 * 
	 * @param engine
	 *            the engine to be removed
	 * @return the removed SnmpEngine instance, or null if the instance is not
	 *         found
	 */
	public SnmpEngine removeEngine(SnmpEngine engine) {
		if (engine == null) {
			return null;
		}

		return removeEngine(engine.getEngineID());
	}

	public void removeUsmUser(String userName, byte[] engineId) {
		usmUsers.remove(userKey(userName, engineId));
	}

	protected UsmUser lookupUsmUser(String userName, byte[] engineId) {
		return (UsmUser) usmUsers.get(userKey(userName, engineId));
	}

	UsmUser findUserByName(String userName) {
		// Returns the first key starting with "userName:". Hashtable order is unspecified, so when
		// one name exists under several engine IDs, any of those users may come back. Name "a"
		// also matches a user named "a:b".
		String prefix = userName + ":";

		Iterator iterator = usmUsers.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();

			if (e.getKey().toString().startsWith(prefix)) {
				return (UsmUser)e.getValue();
			}
		}
		return null;
	}

	void addUser(UsmUser user) {
		usmUsers.put(userKey(user.getUserName(), user.getEngineID()), user);
	}

	void configureUserWithPasswords(UsmUser user, String authProtocol,
			String authPassword, int privProtocol, String privPassword) {
		user.setAuthProtocol(authProtocol);
		user.setAuthPassword(authPassword);
		user.setPrivPassword(privPassword);
		user.setPrivProtocol(privProtocol);
		// updateKeys runs after all four setters, so it sees the new protocols and passwords. The
		// user is stored only after keys and level are set.
		user.updateKeys();
		user
				.setSecurityLevel(UsmUser.computeSecurityLevel(authPassword,
						privPassword));

		addUser(user);
	}

	void configureUserWithKeys(UsmUser user, String authProtocol,
			byte[] authKey, int privProtocol, byte[] privKey) {
		user.setAuthProtocol(authProtocol);
		user.setAuthKey(authKey);
		user.setPrivKey(privKey);
		user.setPrivProtocol(privProtocol);

		// Unlike configureUserWithPasswords, no security level is computed here.
		addUser(user);
	}

	/**
	 * Example: {0, -128, 5} gives "0.-128.5.".
	 */
	private static String toDottedString(byte[] engineId) {
		StringBuffer sb = new StringBuffer();
		int i;
		for (i = 0; i < engineId.length; ++i) {
			sb.append(engineId[i]).append('.');
		}
		return sb.toString();
	}

	/**
	 * Bytes are joined with no separator, so engine IDs {1, 23} and {12, 3} both give "name:123".
	 */
	static String userKey(String userName, byte[] engineId) {
		StringBuffer sb = new StringBuffer(userName);
		sb.append(':');
		for (int i = 0; i < engineId.length; ++i) {
			sb.append(engineId[i]);
		}
		return sb.toString();
	}

	private static String addressKey(String ip, int port) {
		return ip + ":" + port;
	}

	protected Object receiveObject() throws IOException {
		throw new UnsupportedOperationException(
				"receiveObject() is not supported in SnmpTrapSender class");
	}
}
