/*
 * Keeps the latest SNMP counter samples for one interface and turns consecutive samples into
 * per-second rates and percentages. A poll first calls setCacheStartTime to fix the interval in
 * seconds. Each counter setter then compares the new sample with the stored one: octet setters
 * derive utilization from ifSpeed, error setters store an error rate, and the non-unicast packet
 * setters divide that stored rate by their own rate to give an error percent. Counters start at
 * -1, so the first sample of each is only stored, and a negative difference is corrected with the
 * Counter32 maximum. Equality, hashing and ordering use only the ifIndex.
 */
package com.fenbetix.app.mibbrowser.chart2;

import com.fenbetix.protocol.snmp.SnmpCounter32;

/**
 * Stores changed values of SMIv2 MIB counters in this (ifIndex) interface.
 *
 */
public class InterfaceCounters implements Comparable
{
        /**
         * Also the initial IP address of every instance until setIpAdderss replaces it.
         */
        public static final String DEFAULT_IP_ADDRESS = "N/A";
        /**
         * Ceiling that checkDelta adds to a negative difference between two samples.
         */
        private static final double COUNTER32_MAX = SnmpCounter32.MAX_VALUE.getValue();

        /**
         * Seconds between the last two setCacheStartTime calls; 0.0 until two calls have been
         * made, and the divisor of every per-second rate in getResult.
         */
        private double _deltaTime;

        private Integer _ifIndex;

        private String _ipAdderss;

        /**
         * Interface MIB ifDescr
         */
        private String _ifDescr;

        /**
         * Interface MIB ifType
         */
        private String _ifType;

        /**
         * Interface MIB ifPhysAddress
         */
        private String _ifPhysAddress;

        /**
         * The raw counters below hold the previous sample; -1, set in the constructor, marks that
         * none has been seen yet, which makes the next setter only store its value.
         */
        private long _ifInErrors;

        private long _ifOutErrors;

        private long _ifInNUcastPkts;

        private long _ifOutNUcastPkts;

        private long _ifInOctets;

        private long _ifOutOcets;

        /**
         * Divisor in countUtilizationPercent, which compares octets per second times 8 against it;
         * -1 until setIfSpeed is called.
         */
        private long _ifSpeed;

        /**
         * interface if up
         */
        private boolean _ifOperUp;

        /**
         * interface if not disabled
         */
        private boolean _ifAdminUp;

        /**
         * timeouted input octets
         */
        private long _timeoutIfInputOctets;

        /**
         * Timeouted output octets
         */
        private long _timeoutIfOutputOctets;

        /**
         * pre-result computed from previous interface ifInErrors and current ifInErrors
         */
        private double _inputErrorRate;

        /**
         * pre-result computed from previous interface ifOutErrors and current ifOutErrors
         */
        private double _outputErrorRate;

        /**
         * These percent values are what the chart panels read; each keeps its last value when a
         * poll can't compute a new one.
         */
        private double _outputErrorPercent;
        private double _inputErrorPercent;

        private double _outputOcetPercent;
        private double _inputOctetsPercent;

        /**
         * Poll start time in milliseconds, as the division by 1000 in setCacheStartTime implies;
         * 0.0 means no poll recorded yet.
         */
        private double _cacheStartTime;

        /**
         * The timeout octet values and the up/down flags keep Java defaults (0 and false) until
         * their setters are called.
         */
        public InterfaceCounters(int ifIndex)
        {
                _ifOutOcets = -1;
                _ifInOctets = -1;
                _ifSpeed = -1;
                _ifInErrors = -1;
                _ifInNUcastPkts = -1;
                _ifOutErrors = -1;
                _ifOutNUcastPkts = -1;

                _inputErrorRate = 0.0;
                _outputErrorRate = 0.0;
                _outputOcetPercent = 0.0;
                _inputOctetsPercent = 0.0;
                _cacheStartTime = 0.0;
                _deltaTime = 0.0;
                _ipAdderss = DEFAULT_IP_ADDRESS;
                _ifIndex = new Integer(ifIndex);
        }

        public long getIfOutOcets()
        {
                return _ifOutOcets;
        }

        /**
         * Updates ifOutOctets; the utilization is only computed when there is a previous value
         * and the new value differs from both it and the timed-out value.
         *
         * @param ifOutOcets
         */
        public void setIfOutOctets(long ifOutOcets)
        {
                // Skipped when there is no earlier sample, when the counter didn't move, or when
                // the sample equals the value set by setTimeoutIfOutputOctets; in each case the
                // last utilization is kept but the sample is still stored. Example: previous 1000,
                // new 6000, _deltaTime 5.0 and _ifSpeed 100000 give 1000 octets/s, so 1000 * 8 *
                // 100 / 100000 = 8%.
                if ((_ifOutOcets != -1) && (_ifOutOcets != ifOutOcets) && (ifOutOcets != _timeoutIfOutputOctets))
                {
                        _outputOcetPercent = countUtilizationPercent(getResult(_ifOutOcets, ifOutOcets));

                }
                _ifOutOcets = ifOutOcets;
        }

        public long getIfInOctets()
        {
                return _ifInOctets;
        }

        /**
         * Updates ifInOctets; the utilization is only computed when there is a previous value
         * and the new value differs from both it and the timed-out value.
         *
         * @param ifInOctets
         */
        public void setIfInOctets(long ifInOctets)
        {
                // Same rules as setIfOutOctets, checked against the input timeout value.
                if ((_ifInOctets != -1) && (_ifInOctets != ifInOctets) && (ifInOctets != _timeoutIfInputOctets))
                {
                        _inputOctetsPercent = countUtilizationPercent(getResult(_ifInOctets, ifInOctets));
                }
                _ifInOctets = ifInOctets;
        }

        public long getIfSpeed()
        {
                return _ifSpeed;
        }

        public void setIfSpeed(long ifSpeed)
        {
                _ifSpeed = ifSpeed;
        }

        public String getIpAdderss()
        {
                return _ipAdderss;
        }

        public void setIpAdderss(String address)
        {
                _ipAdderss = address;
        }

        public Integer getIfIndex()
        {
                return _ifIndex;
        }

        public boolean isIfOperUp()
        {
                return _ifOperUp;
        }

        public void setIfOperUp(boolean isOperUp)
        {
                _ifOperUp = isOperUp;
        }

        public boolean isIfAdminUp()
        {
                return _ifAdminUp;
        }

        public void setIfAdminUp(boolean isAdminUp)
        {
                _ifAdminUp = isAdminUp;
        }

        public long getIfInErrors()
        {
                return _ifInErrors;
        }

        public void setIfInErrors(long ifInErrors, boolean isConstDelta)
        {
                // With isConstDelta true the rate isn't recomputed and only the stored sample
                // changes. The rate is kept for setIfInNUcastPkts, so this setter must run before
                // it in a poll for the percent to use the current rate.
                if ((_ifInErrors != -1) && ! isConstDelta)
                {
                        _inputErrorRate = getResult(_ifInErrors, ifInErrors);
                }
                _ifInErrors = ifInErrors;
        }

        /**
         * Computes the input error percent from the input error rate and the rate between the previous and
         * the given ifInNUcastPkts values, when that rate is not 0.
         *
         * @param intervalSeconds
         * @param ifInNUcastPkts value of the interface IfInNUcastPkts
         * @param isConstDelta
         */
        public void setIfInNUcastPkts(long intervalSeconds, long ifInNUcastPkts, boolean isConstDelta)
        {
                if ((_ifInNUcastPkts != -1) && ! isConstDelta)
                {
                        // The delta is the change since the previous packet count, and it is
                        // corrected for wrap when negative.
                        double ifInNUcascPktsValue = getResult(_ifInNUcastPkts, ifInNUcastPkts);
                        // A zero packet rate leaves the previous percent unchanged instead of
                        // dividing by it. Example: error rate 2.0/s and packet rate 50.0/s give 2
                        // / 50 * 100 = 4%.
                        if (ifInNUcascPktsValue != 0.0)
                        {
                                _inputErrorPercent = countErrorPercent(_inputErrorRate, ifInNUcascPktsValue);
                        }
                }
                _ifInNUcastPkts = ifInNUcastPkts;
        }

        public long getIfOutErrors()
        {
                return _ifOutErrors;
        }

        public void setIfOutErrors(long ifOutErrors, boolean isConstDelta)
        {
                // Same as setIfInErrors; the stored rate feeds setIfOutNUcastPkts.
                if ((_ifOutErrors != -1) && ! isConstDelta)
                {
                        _outputErrorRate = getResult(_ifOutErrors, ifOutErrors);
                }
                _ifOutErrors = ifOutErrors;
        }

        public void setIfOutNUcastPkts(long intervalSeconds, long ifOutNUcastPkts, boolean isConstDelta)
        {
                if ((_ifOutNUcastPkts != -1) && ! isConstDelta)
                {
                        // The delta is the change since the previous count, as in setIfInNUcastPkts.
                        double ifOutNUcastPktsValue = getResult(_ifOutNUcastPkts, ifOutNUcastPkts);
                        // As in setIfInNUcastPkts, a zero rate keeps the previous output percent.
                        if (ifOutNUcastPktsValue != 0.0)
                        {
                                _outputErrorPercent = countErrorPercent(_outputErrorRate, ifOutNUcastPktsValue);
                        }
                }
                _ifOutNUcastPkts = ifOutNUcastPkts;
        }

        public double getOutputErrorPercent()
        {
                return _outputErrorPercent;
        }

        /**
         * Overwrites the computed value directly; the next non-zero delta in setIfOutNUcastPkts
         * replaces it again.
         */
        public void setOutputErrorPercent(double outputErrorPercent)
        {
                this._outputErrorPercent = outputErrorPercent;
        }

        public double getInputErrorPercent()
        {
                return _inputErrorPercent;
        }

        public void setInputErrorPercent(double inputErrorPercent)
        {
                this._inputErrorPercent = inputErrorPercent;
        }

        public double getCacheStartTime()
        {
                return _cacheStartTime;
        }

        public void setCacheStartTime(double cacheStartTime)
        {
                // The first call only records the time. Example: a stored 10000.0 and a new
                // 15000.0 give _deltaTime 5.0 seconds.
                if (_cacheStartTime != 0.0)
                {
                        _deltaTime = (cacheStartTime - _cacheStartTime) / 1000.0;
                }
                _cacheStartTime = cacheStartTime;
        }

        public double getInputUtilizationPercent()
        {
                return _inputOctetsPercent;
        }

        public double getOutputUtilizationPercent()
        {
                return _outputOcetPercent;
        }

        /**
         * Stays true until a second setCacheStartTime call with a different time; two calls with
         * the same time also leave it true.
         */
        public boolean isFirstCount()
        {
                return _deltaTime == 0.0;
        }

        @Override
        public boolean equals(Object obj)
        {
                if (obj == null)
                {
                        return false;
                }
                if (obj == this)
                {
                        return true;
                }
                if (! (obj instanceof InterfaceCounters))
                {
                        return false;
                }

                // Two counters are equal when their ifIndex values are equal, whatever their
                // samples; hashCode also uses only ifIndex, so the two agree.
                boolean result = ((InterfaceCounters) obj).getIfIndex().equals(getIfIndex());
                if (result)
                {
                        return true;
                }
                return false;
        }

        @Override
        public int hashCode()
        {
                int hashCode = 1;
                hashCode = 31 * hashCode + _ifIndex.hashCode();
                return hashCode;
        }

        @Override
        public int compareTo(Object o)
        {
                // Any object of another type compares as 0, the same as an equal ifIndex.
                if (! (o instanceof InterfaceCounters))
                {
                        return 0;
                }
                InterfaceCounters ifc = (InterfaceCounters) o;
                // Gives ascending ifIndex order.
                return getIfIndex().compareTo(ifc.getIfIndex());
        }

        /**
         * setIfInOctets treats a sample equal to this value as timed out and computes no
         * utilization from it.
         */
        public void setTimeoutIfInputOctets(long timeoutIfInputOctets)
        {
                this._timeoutIfInputOctets = timeoutIfInputOctets;
        }

        public long getTimeoutIfInputOctets()
        {
                return _timeoutIfInputOctets;
        }

        public long getTimeoutIfOutputOctets()
        {
                return _timeoutIfOutputOctets;
        }

        public void setTimeoutIfOutputOctets(long timeoutIfOutputOctets)
        {
                this._timeoutIfOutputOctets = timeoutIfOutputOctets;
        }

        // result is change per second
        private double getResult(double sub1, double sub2)
        {
                // Both arguments are raw counter samples: their wrap-corrected difference is
                // divided by _deltaTime. Example: 1000 then 6000 over 5.0 s gives 1000.0 per
                // second.
                return checkDelta(sub2 - sub1) / _deltaTime;
        }

        // a negative delta means the counter32 wrapped around
        private double checkDelta(double delta)
        {
                // Example: a previous sample of MAX - 100 and a new sample of 50 give a delta of
                // 150 - MAX, corrected here to 150.
                return (delta < 0.0) ? (COUNTER32_MAX + delta) : delta;
        }

        private double countUtilizationPercent(double result)
        {
                // Octets per second times 8, times 100 for a percent, over _ifSpeed.
                return result * 8 * 100 / _ifSpeed;
        }

        private double countErrorPercent(double errorRate, double result)
        {
                // Ratio of two per-second rates, expressed as a percent.
                return errorRate / result * 100;
        }

        public String getIfType()
        {
                return _ifType;
        }

        public void setIfType(String type)
        {
                _ifType = type;
        }

        public String getIfPhysAddress()
        {
                return _ifPhysAddress;
        }

        public void setIfPhysAddress(String address)
        {
                _ifPhysAddress = address;
        }

        public String getIfDescr()
        {
                return _ifDescr;
        }

        public void setIfDescr(String descr)
        {
                _ifDescr = descr;
        }

}
