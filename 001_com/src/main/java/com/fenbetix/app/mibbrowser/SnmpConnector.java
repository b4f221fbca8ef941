/*
 * Queries one SNMP agent for a list of variables and collects the readings as parallel name and
 * value lists. connect creates one session per requested item and maps the session to that item.
 * request then walks the map, builds OID names from plain items or from an expression's variables,
 * and issues a get, get-next or subtree walk depending on the action code. Expression results can
 * be turned into deltas against values kept from the previous call. A static slot holds the
 * instance most recently made by getNewSysInstance, and stopAction closes each session and empties
 * the map.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.LicenseException;
import com.fenbetix.protocol.snmp.SnmpException;
import com.fenbetix.protocol.snmp.SnmpError;
import com.fenbetix.protocol.snmp.NameValuePair;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpMibUtil;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.AppLogger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A SnmpConnector is used to request one mib with differnet instances.
 */
public class SnmpConnector {

	/**
	 * action code: send get request.
	 */
	public static final short ACTION_GET = 0;

	/**
	 * action code: send get next request.
	 */
	public static final short ACTION_GET_NEXT = 1;

	/**
	 * action code: send get subtree request.
	 */
	public static final short ACTION_GET_SUBTREE = 2;
	/**
	 * Filled by request with the names and values of the readings and recreated on every request
	 * call; both stay null until the first request.
	 */
	private List _nameList;
	private List _valueList;
	/**
	 * Stored by connect and read back as AgentProperties by request and getAgentProperties.
	 */
	private Object _agentProp;

	/**
	 * Set by stopAction; it also stops a LicenseException from marking a timeout.
	 */
	private boolean _isClosed = false;
	private boolean _isSuccessful = false;
	private boolean _isTimeout = false;
	private boolean _isScalarNode = false;
	/**
	 * Replaced on every getNewSysInstance call; getSysInstance returns null until the first such
	 * call.
	 */
	private static SnmpConnector _sysInstance = null;
	/**
	 * Keys are sessions and values are the requested items, either a VariableBinding or any object
	 * whose toString is used as the OID name; HashMap gives no fixed order of requests.
	 */
	private Map _sessionMap = new HashMap();
	/**
	 * -1 means no action chosen yet: request first tries a get and falls back to a subtree walk if
	 * the get finds nothing.
	 */
	private short _snmpAction = -1;

	public static SnmpConnector getSysInstance() {
		return _sysInstance;
	}

	public static SnmpConnector getNewSysInstance(boolean isScalarNode) {
		_sysInstance = new SnmpConnector(isScalarNode);
		return _sysInstance;
	}

	SnmpConnector(boolean isScalarNode) {
		_isScalarNode = isScalarNode;
	}

	public SnmpConnector() {
	}

	/**
	 * create by action type.
	 * 
	 * @param action
	 *            action code.
	 */
	public SnmpConnector(short action) {
		_snmpAction = action;
	}

	/**
	 * Initialize a SnmpConnector which is used to receive one OID with
	 * different instances.
	 * 
	 * @param agentProperties
	 *            The agent properties.
	 * @param instanceList
	 *            The oid which be queried.
	 * @return true Connector is initialized successfully.
	 */
	public boolean initConnector(AgentProperties agentProperties, List instanceList) throws Exception {
		// Cleared first so that a failed request leaves isSuccessful false.
		_isSuccessful = false;

		boolean connectResult = connect(agentProperties, instanceList);
		if (!connectResult) {
			return false;
		} else {
			_isSuccessful = request();
			connectResult = _isSuccessful;
		}
		return connectResult;
	}

	/**
	 * 
	 * @param agentProperties
	 *            The agent properties.
	 * @param varList
	 *            The oid which be queried.
	 * @return true Connector is initialized successfully.
	 */
	private boolean connect(AgentProperties agentProperties, List varList) throws Exception {
		if (agentProperties == null) {
			throw new RuntimeException("Address of agent cannot be empty.");
		}
		if (agentProperties.getIpAddress() == null) {
			throw new RuntimeException("Address of agent cannot be empty.");
		}
		if (agentProperties.getIpAddress().length() == 0) {
			throw new RuntimeException("Address of agent cannot be empty.");
		}
		SnmpSession newSession;
		_agentProp = agentProperties;
		// One session per item, so a list of three items gives three sessions and three map
		// entries; an empty list gives none, and request then records nothing.
		for (int i = 0, n = varList.size(); i < n; i++) {
			newSession = SnmpSessionFactory.createSnmpSession(MainFrame.getConfig(), agentProperties);
			Object varInfo = varList.get(i);
			_sessionMap.put(newSession, varInfo);
		}
		return true;
	}

	private boolean isErrorPdu(SnmpPdu pdu) {
		// Only the first variable binding's value type is checked.
		int varType = pdu.getVarBind(0).getValue().getType();
		// SNMPv2 exception value types
		boolean isErrorPdu = varType == 129
				|| varType == 128
				|| varType == 130;

		return isErrorPdu;
	}

	public boolean request() throws Exception {
		// Fresh lists on each call, so readings never pile up across polls; delta baselines live
		// separately in _previousValues.
		_nameList = new ArrayList();
		_valueList = new ArrayList();

		String[] names;
		try {
			for (Iterator i = _sessionMap.keySet().iterator(); i.hasNext();) {
				SnmpSession newSession = (SnmpSession) i.next();
				Object varInfo = _sessionMap.get(newSession);
				Expression expression = null;
				boolean isVariableBinding = varInfo instanceof VariableBinding;
				if (!isVariableBinding) {
					names = new String[1];
					names[0] = varInfo.toString();
				} else {
					VariableBinding varBinding = (VariableBinding) varInfo;
					boolean isExpression = varBinding._type instanceof ExpressionNode;
					if (isExpression) {
						ExpressionNode expressionNode = (ExpressionNode) varBinding._type;
						expressionNode.getName();
						expression = expressionNode._expression;
						// A node without an expression ends the whole request with false, and
						// sessions not yet visited are skipped.
						if (expression == null) {
							return false;
						}
						names = new String[expression.getVarList().size()];
						for (int j = 0; j < names.length; j++) {
							ExpressionVariable var = expression.getVar(j);
							String oidStr = var.getOidName();
							// A trailing dot marks a table column, so the node's index is
							// appended: "a.b." with index 3 becomes "a.b.3".
							boolean isTableExpression = oidStr.endsWith(".");
							if (isTableExpression) {
								oidStr += expressionNode.getIndex();
							}
							names[j] = oidStr;
						}
					} else {
						names = new String[1];
						names[0] = varInfo.toString();
					}
				}
				// With action -1 or ACTION_GET a get is sent. A response with error status 0 that
				// isErrorPdu does not flag is recorded and pins the action to ACTION_GET, so no
				// subtree walk follows.
				if (_snmpAction <= ACTION_GET) {
					SnmpPdu pdu = newSession.snmpGetRequest(names);
					boolean isNotFound = false;
					if (pdu.getErrorStatus() == 0) {
						isNotFound = isErrorPdu(pdu);
						if (!isNotFound) {
							processPdu(pdu, expression);
							_snmpAction = ACTION_GET;
						}
					}

					// For scalar nodes a failed get is an error, not a cue to walk: a nonzero
					// status is thrown as is, and an exception value type is thrown as status 2.
					if (_isScalarNode) {
						if (pdu.getErrorStatus() > 0) {
							throw new SnmpException(pdu.getErrorStatus());
						}
						isNotFound = isErrorPdu(pdu);
						if (isNotFound) {
							throw new SnmpException(2);
						}
					}
				}

				// If the action is still -1, the get found nothing, so the first name is walked as
				// a subtree; later sessions then skip the get entirely.
				if (_snmpAction < ACTION_GET || _snmpAction == ACTION_GET_SUBTREE) {
					requestSubTree(newSession, names[0]);
					_snmpAction = ACTION_GET_SUBTREE;
				} else if (_snmpAction == ACTION_GET_NEXT) {
					requestNext(newSession, names[0]);
				}
				_isTimeout = false;
				// Runs after each session's request completes, handing that session and the agent
				// properties to the controller.
				MainController.setEngineAndUsmUser(newSession, (AgentProperties) _agentProp);
			}
		} catch (LicenseException e) {
			// Marks a timeout unless stopAction has already run, then rethrows.
			if (!_isClosed) {
				_isTimeout = true;
			}
			throw e;
		}

		return true;
	}

	/**
	 * Walks the subtree under oid and aborts on a nonzero error status; each binding's translated
	 * value must parse as a long, or a NumberFormatException propagates.
	 */
	private void requestSubTree(SnmpSession session, String oid) throws Exception {
		SnmpOID instance = new SnmpOID(oid);
		SnmpError error = new SnmpError();
		SnmpVarBind[] bindings = session.snmpGetSubtree(instance, error);

		if (error.getErrorStatus() != 0) {
			throw new SnmpException(error.getErrorStatus());
		}
		for (int i = 0, count = bindings.length; i < count; i++) {

			NameValuePair pair = processVarBind(bindings[i]);
			String name = pair.getName();
			String value = pair.getValue();
			_nameList.add(name);
			_valueList.add(Long.valueOf(value));
		}
	}

	/**
	 * Records the single binding returned for the OID after oid, without any expression.
	 */
	private void requestNext(SnmpSession session, String oid) throws Exception {
		SnmpOID instance = new SnmpOID(oid);
		SnmpError error = new SnmpError();
		SnmpPdu pdu = session.snmpGetNextRequest(instance);
		if (pdu.getErrorStatus() != 0) {
			throw new SnmpException(error.getErrorStatus());
		}
		processPdu(pdu, null);
	}

	/**
	 * With an expression, each variable takes the value of any binding whose OID starts with its
	 * name (the last match wins), and the expression's result is recorded under its name. Without
	 * one, only the first binding is recorded, and its value must parse as a double.
	 */
	private void processPdu(SnmpPdu pdu, Expression expression) throws Exception {
		if (expression != null) {
			int size = pdu.getVarBindCount();

			List varList = expression.getVarList();
			boolean isDeltaNeeded = false;
			for (Iterator it = varList.iterator(); it.hasNext();) {
				ExpressionVariable variable = (ExpressionVariable) it.next();
				int delta = variable.getInterval();
				if (delta > 0) {
					isDeltaNeeded = true;
				}
				String name = variable.getOidName();
				for (int varBindIndex = 0; varBindIndex < size; varBindIndex++) {
					SnmpVarBind varBind = pdu.getVarBind(varBindIndex);
					String varBindOid = varBind.getName().toString();
					if (varBindOid.startsWith(name)) {
						variable.setOidValue(Double.parseDouble(varBind.getValue().toString()));
					}
				}
			}

			// Raw values are copied into tempVar before each delta variable is replaced by current
			// minus previous, so 1500 now and 1200 before gives 300. The raw copy becomes the next
			// baseline.
			if (isDeltaNeeded && _previousValues != null) {
				List tempVar = new ArrayList();

				for (Iterator it = varList.iterator(); it.hasNext();) {
					ExpressionVariable expressionVariable = (ExpressionVariable) it.next();
					tempVar.add((ExpressionVariable) expressionVariable.clone());
					for (Iterator previousIt = _previousValues.iterator(); previousIt.hasNext();) {
						ExpressionVariable previousVariable = (ExpressionVariable) previousIt.next();
						int delta = previousVariable.getInterval();
						boolean sameVar = expressionVariable.getOidName().equals(previousVariable.getOidName());
						if ((delta > 0) && sameVar) {
							double preValue = previousVariable.getOidValue();
							double value = expressionVariable.getOidValue() - preValue;
							System.out.println("var: " + expressionVariable.getOidName() + "; value:"
									+ expressionVariable.getOidValue() + "; prev value: " + preValue + "; result: " + value);
							expressionVariable.setOidValue(value);
							break;
						}
					}
				}
				_previousValues = tempVar;
			} else if (isDeltaNeeded) {
				_previousValues = new ArrayList();
				for (Iterator it = varList.iterator(); it.hasNext();) {
					ExpressionVariable expressionVariable = (ExpressionVariable) it.next();
					System.out.println("Add var to prev: " + expressionVariable);
					_previousValues.add((ExpressionVariable) expressionVariable.clone());
				}
				_nameList.add(expression.getExpressionName());
				System.out.println("return b/c no prev value");
				return;
			}
			try {
				double result = expression.getResult();
				_nameList.add(expression.getExpressionName());
				_valueList.add(Double.valueOf(result));
			} catch (Throwable t) {
				AppLogger2.error(t);
			}
		} else {
			NameValuePair nvp = processVarBind(pdu.getFirstVarBind());
			String name = nvp.getName();
			String value = nvp.getValue();

			_nameList.add(name);
			_valueList.add(Double.valueOf(value));
		}
	}

	public boolean isSuccessful() {
		return _isSuccessful;
	}

	public boolean isTimeout() {
		return _isTimeout;
	}

	private NameValuePair processVarBind(SnmpVarBind vb) {
		String name = vb.getName().toString();
		// Falls back to the numeric OID when it cannot be translated; a null value becomes an
		// empty string before value translation.
		String translateName = SnmpMibUtil.translateOID(name, false);
		if (translateName == null) {
			translateName = name;
		}
		SnmpDataType sv = vb.getValue();
		String value = (sv == null ? "" : sv.toString());
		String translateValue = SnmpMibUtil.translateValue(name, value);
		return new NameValuePair(translateName, translateValue);
	}

	public void stopAction() {
		for (Iterator i = _sessionMap.keySet().iterator(); i.hasNext();) {
			SnmpSession session = (SnmpSession) i.next();
			if (session != null) {
				session.close();
			}
			_isClosed = true;
		}
		// After this the map is empty, so getOIDs returns an empty list and a later request
		// records nothing.
		_sessionMap.clear();

	}

	/**
	 * Takes the first recorded name and drops its last dot segment, so "a.b.3" gives "a.b". A name
	 * with no dot is returned whole, and an empty string is returned when there are no readings.
	 */
	public String getConnectName() {
		String name = "";
		if (_nameList == null)
			return name;
		if (_nameList.size() <= 0)
			return name;

		name = _nameList.get(0).toString();
		boolean tableFlag = name.lastIndexOf(".") > -1;
		if (tableFlag) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		return name;
	}

	public int getMibInstanceCount() {
		return _nameList.size();
	}

	public List getIntValues() {
		return _valueList;
	}

	public List getNames() {
		return _nameList;
	}

	public boolean isStopped() {
		return _isClosed;
	}

	public AgentProperties getAgentProperties() {
		return (AgentProperties) _agentProp;
	}

	/**
	 * Returns a new list of the requested items in the map's iteration order.
	 */
	public List getOIDs() {
		List OIDList = new ArrayList();
		for (Iterator it = _sessionMap.values().iterator(); it.hasNext();) {
			Object objInstance = it.next();
			OIDList.add(objInstance);
		}
		return OIDList;
	}

	/**
	 * Baseline values from the previous poll for delta variables. Null until a delta expression is
	 * first processed, then kept across request calls.
	 */
	private List<ExpressionVariable> _previousValues;
}
