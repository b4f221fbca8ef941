/*
 * Maps numeric interface type codes, given as an int or as decimal text, to the matching entry of
 * a fixed text table in SNMP ifType style. Each entry holds a name, its number in parentheses and
 * sometimes a "--" remark. The string overload parses its input and passes the number to the int
 * overload. The int overload turns the number into an array index by subtracting one, and how far
 * it checks that range depends on the shared static Logger2.checkMode. When checkMode is 0,
 * unparsable text and numbers outside the table both end at the first entry, "other(1)".
 */
package com.fenbetix.util;

/**
 * Holds only static members, so callers use it through the class name and never need an instance.
 */
public abstract class InterfaceTypes
{
    /**
     * The entry for type number n sits at index n-1, so "ethernetCsmacd(6)" is TYPES[5]; the int
     * lookup depends on this order. Entries are returned exactly as written, with the trailing
     * comma, uneven spacing, tabs and remark text, so a caller that needs only the name must cut
     * it out itself. Being static final fixes the array reference, but any code can still
     * overwrite its elements.
     */
    public static final String[] TYPES =
    {
            "other(1), -- none of the following", "regular1822(2),", "hdh1822(3),", "ddnX25(4),", "rfc877x25(5),",
            "ethernetCsmacd(6), -- for all ethernet-like interfaces", "iso88023Csmacd(7), -- Deprecated via RFC-draft-ietf-hubmib-etherif-mib-v3  ethernetCsmacd (6) should be used instead",
            "iso88024TokenBus(8),", "iso88025TokenRing(9),", "iso88026Man(10),", "starLan(11), -- Deprecated via RFC-draft-ietf-hubmib-etherif-mib-v3  ethernetCsmacd (6) should be used instead",
            "proteon10Mbit(12),", "proteon80Mbit(13),", "hyperchannel(14),", "fddi(15),", "lapb(16),", "sdlc(17),",
            "ds1(18),-- DS1-MIB", "e1(19), -- Obsolete see DS1-MIB", "basicISDN(20),", "primaryISDN(21),", "propPointToPointSerial(22), -- proprietary serial",
            "ppp(23),", "softwareLoopback(24),", "eon(25),-- CLNP over IP ", "ethernet3Mbit(26),", "nsip(27),  -- XNS over IP",
            "slip(28),  -- generic SLIP", "ultra(29), -- ULTRA technologies", "ds3(30),-- DS3-MIB", "sip(31),-- SMDS, coffee", "frameRelay(32),  -- DTE only. ",
            "rs232(33),", "para(34),  -- parallel-port", "arcnet(35),-- arcnet", "arcnetPlus(36),  -- arcnet plus", "atm(37),-- ATM cells", "miox25(38),",
            "sonet(39), -- SONET or SDH ", "x25ple(40),", "iso88022llc(41),", "localTalk(42),", "smdsDxi(43),", "frameRelayService(44),  -- FRNETSERV-MIB",
            "v35(45),", "hssi(46),", "hippi(47),", "modem(48), -- Generic modem", "aal5(49),  -- AAL5 over ATM", "sonetPath(50),", "sonetVT(51),",
            "smdsIcip(52), -- SMDS InterCarrier Interface", "propVirtual(53), -- proprietary virtual/internal", "propMultiplexor(54),-- proprietary multiplexing",
            "ieee80212(55),-- 100BaseVG", "fibreChannel(56),-- Fibre Channel", "hippiInterface(57), -- HIPPI interfaces  ", "frameRelayInterconnect(58), -- Obsolete use either -- frameRelay(32) or frameRelayService(44).",
            "aflane8023(59),  -- ATM Emulated LAN for 802.3", "aflane8025(60),  -- ATM Emulated LAN for 802.5", "cctEmul(61),  -- ATM Emulated circuit ",
            "fastEther(62),-- Obsoleted via RFC-draft-ietf-hubmib-etherif-mib-v3  ethernetCsmacd (6) should be used instead", "isdn(63),  -- ISDN and X.25  ",
            "v11(64),-- CCITT V.11/X.21 ", "v36(65),-- CCITT V.36", "g703at64k(66),-- CCITT G703 at 64Kbps", "g703at2mb(67),-- Obsolete see DS1-MIB",
            "qllc(68),  -- SNA QLLC  ", "fastEtherFX(69), -- Obsoleted via RFC-draft-ietf-hubmib-etherif-mib-v3  ethernetCsmacd (6) should be used instead",
            "channel(70),  -- channel", "ieee80211(71),-- radio spread spectrum ", "ibm370parChan(72),  -- IBM System 360/370 OEMI Channel",
            "escon(73), -- IBM Enterprise Systems Connection", "dlsw(74),  -- Data Link Switching", "isdns(75), -- ISDN S/T interface", "isdnu(76), -- ISDN U interface",
            "lapd(77),  -- Link Access Protocol D", "ipSwitch(78), -- IP Switching Objects", "rsrb(79),  -- Remote Source Route Bridging", "atmLogical(80),  -- ATM Logical Port",
            "ds0(81),-- Digital Signal Level 0", "ds0Bundle(82),-- group of ds0s on the same ds1", "bsc(83),-- Bisynchronous Protocol", "async(84), -- Asynchronous Protocol",
            "cnr(85),-- Combat Net Radio", "iso88025Dtr(86), -- ISO 802.5r DTR", "eplrs(87), -- Ext Pos Loc Report Sys", "arap(88),  -- Appletalk Remote Access Protocol",
            "propCnls(89), -- Proprietary Connectionless Protocol", "hostPad(90),  -- CCITT-ITU X.29 PAD Protocol", "termPad(91),  -- CCITT-ITU X.3 PAD Facility",
            "frameRelayMPI(92),  -- Multiproto Interconnect over FR", "x213(93),  -- CCITT-ITU X213", "adsl(94),  -- Asymmetric Digital Subscriber Loop",
            "radsl(95), -- Rate-Adapt. Digital Subscriber Loop", "sdsl(96),  -- Symmetric Digital Subscriber Loop", "vdsl(97),  -- Very H-Speed Digital Subscrib. Loop",
            "iso88025CRFPInt(98), -- ISO 802.5 CRFP", "myrinet(99),  -- Myricom Myrinet", "voiceEM(100), -- voice recEive and transMit",
            "voiceFXO(101),-- voice Foreign Exchange Office", "voiceFXS(102),-- voice Foreign Exchange Station", "voiceEncap(103), -- voice encapsulation",
            "voiceOverIp(104),-- voice over IP encapsulation", "atmDxi(105),  -- ATM DXI", "atmFuni(106), -- ATM FUNI", "atmIma (107), -- ATM IMA\t\t",
            "pppMultilinkBundle(108), -- PPP Multilink Bundle", "ipOverCdlc (109),-- IBM ipOverCdlc", "ipOverClaw (110),-- IBM Common Link Access to Workstn",
            "stackToStack (111), -- IBM stackToStack", "virtualIpAddress (112), -- IBM VIPA", "mpc (113), -- IBM multi-protocol channel support",
            "ipOverAtm (114), -- IBM ipOverAtm", "iso88025Fiber (115), -- ISO 802.5j Fiber Token Ring", "tdlc (116),\t -- IBM twinaxial data link control",
            "gigabitEthernet (117), -- Obsoleted via RFC-draft-ietf-hubmib-etherif-mib-v3  ethernetCsmacd (6) should be used instead", "hdlc (118),-- HDLC",
            "lapf (119),\t -- LAP F","v37 (120),\t -- V.37", "x25mlp (121), -- Multi-Link Protocol", "x25huntGroup (122), -- X25 Hunt Group",
            "trasnpHdlc (123),-- Transp HDLC", "interleave (124),-- Interleave channel", "fast (125),-- Fast channel", "ip (126),\t -- IP (for APPN HPR in IP networks)",
            "docsCableMaclayer (127),  -- CATV Mac Layer", "docsCableDownstream (128), -- CATV Downstream interface", "docsCableUpstream (129),  -- CATV Upstream interface",
            "a12MppSwitch (130), -- Avalon Parallel Processor", "tunnel (131), -- Encapsulation interface", "coffee (132), -- coffee pot",
            "ces (133), -- Circuit Emulation Service", "atmSubInterface (134), -- ATM Sub Interface", "l2vlan (135), -- Layer 2 Virtual LAN using 802.1Q",
            "l3ipvlan (136),  -- Layer 3 Virtual LAN using IP", "l3ipxvlan (137), -- Layer 3 Virtual LAN using IPX", "digitalPowerline (138), -- IP over Power Lines\t",
            "mediaMailOverIp (139), -- Multimedia Mail over IP", "dtm (140),  -- Dynamic syncronous Transfer Mode", "dcn (141), -- Data Communications Network",
            "ipForward (142), -- IP Forwarding Interface", "msdsl (143), -- Multi-rate Symmetric DSL", "ieee1394 (144), -- IEEE1394 High Performance Serial Bus",
            "if-gsn (145), --HIPPI-6400 ", "dvbRccMacLayer (146), -- DVB-RCC MAC Layer", "dvbRccDownstream (147),  -- DVB-RCC Downstream Channel",
            "dvbRccUpstream (148),  -- DVB-RCC Upstream Channel", "atmVirtual (149),-- ATM Virtual Interface", "mplsTunnel (150),-- MPLS Tunnel Virtual Interface",
            "srp (151),\t-- Spatial Reuse Protocol\t", "voiceOverAtm (152),  -- Voice Over ATM", "voiceOverFrameRelay (153),-- Voice Over Frame Relay ",
            "idsl (154),\t\t-- Digital Subscriber Loop over ISDN", "compositeLink (155),  -- Avici Composite Link Interface", "ss7SigLink (156),  -- SS7 Signaling Link ",
            "propWirelessP2P (157),  --  Prop. P2P wireless interface", "frForward (158), -- Frame Forward Interface", "rfc1483 (159),\t-- Multiprotocol over ATM AAL5",
            "usb (160),\t\t-- USB Interface", "ieee8023adLag (161),  -- IEEE 802.3ad Link Aggregate", "bgppolicyaccounting (162), -- BGP Policy Accounting",
            "frf16MfrBundle (163), -- FRF .16 Multilink Frame Relay ", "h323Gatekeeper (164), -- H323 Gatekeeper",
            "h323Proxy (165), -- H323 Voice and Video Proxy", "mpls (166), -- MPLS ", "mfSigLink (167), -- Multi-frequency signaling link",
            "hdsl2 (168), -- High Bit-Rate DSL - 2nd generation", "shdsl (169), -- Multirate HDSL2", "ds1FDL (170), -- Facility Data Link 4Kbps on a DS1",
            "pos (171), -- Packet over SONET/SDH Interface", "dvbAsiIn (172), -- DVB-ASI Input", "dvbAsiOut (173), -- DVB-ASI Output ",
            "plc (174), -- Power Line Communtications", "nfas (175), -- Non Facility Associated Signaling", "tr008 (176), -- TR008",
            "gr303RDT (177), -- Remote Digital Terminal", "gr303IDT (178), -- Integrated Digital Terminal", "isup (179), -- ISUP",
            "propDocsWirelessMaclayer (180), -- Cisco proprietary Maclayer", "propDocsWirelessDownstream (181), -- Cisco proprietary Downstream",
            "propDocsWirelessUpstream (182), -- Cisco proprietary Upstream", "hiperlan2 (183), -- HIPERLAN Type 2 Radio Interface",
            "propBWAp2Mp (184), -- PropBroadbandWirelessAccesspt2multipt", "sonetOverheadChannel (185), -- SONET Overhead Channel",
            "digitalWrapperOverheadChannel (186), -- Digital Wrapper", "aal2 (187), -- ATM adaptation layer 2", "radioMAC (188), -- MAC layer over radio links",
            "atmRadio (189), -- ATM over radio links", "imt (190), -- Inter Machine Trunks", "mvl (191), -- Multiple Virtual Lines DSL",
            "reachDSL (192), -- Long Reach DSL", "frDlciEndPt (193), -- Frame Relay DLCI End Point", "atmVciEndPt (194), -- ATM VCI End Point",
            "opticalChannel (195), -- Optical Channel", "opticalTransport (196), -- Optical Transport", "propAtm (197), --  Proprietary ATM ",
            "voiceOverCable (198), -- Voice Over Cable Interface", "infiniband (199), -- Infiniband", "teLink (200), -- TE Link",
            "q2931 (201), -- Q.2931", "virtualTg (202), -- Virtual Trunk Group", "sipTg (203), -- SIP Trunk Group", "sipSig (204), -- SIP Signaling",
            "docsCableUpstreamChannel (205), -- CATV Upstream Channel", "econet (206), -- Acorn Econet", "pon155 (207), -- FSAN 155Mb Symetrical PON interface",
            "pon622 (208), -- FSAN622Mb Symetrical PON interface", "bridge (209), -- Transparent bridge interface",
            "linegroup (210), -- Interface common to multiple lines\t\t", "voiceEMFGD (211), -- voice E&M Feature Group D",
            "voiceFGDEANA (212), -- voice FGD Exchange Access North American", "voiceDID (213), -- voice Direct Inward Dialing",
            "mpegTransport (214), -- MPEG transport interface", "sixToFour (215), -- 6to4 interface", "gtp (216), -- GTP (GPRS Tunneling Protocol)",
            "pdnEtherLoop1 (217), -- Paradyne EtherLoop 1", "pdnEtherLoop2 (218), -- Paradyne EtherLoop 2", "opticalChannelGroup (219), -- Optical Channel Group",
            "homepna (220), -- HomePNA ITU-T G.989\t\t\t\t", "gfp (221), -- Generic Framing Procedure (GFP)",
            "ciscoISLvlan (222), -- Layer 2 Virtual LAN using Cisco ISL", "actelisMetaLOOP (223), -- Acteleis proprietary MetaLOOP High Speed Link ",
            "fcipLink (224), -- FCIP Link ", "rpr (225), -- Resilient Packet Ring Interface Type", "qam (226) -- RF Qam Interface"
    };

    /**
     * Integer.parseInt accepts only an optional sign followed by decimal digits. So "6" leads to
     * the ethernetCsmacd entry, while " 6", "6.0", "ethernet" and null all fail to parse and are
     * treated as type 1.
     */
    public static String getTypeString( String type )
    {
        int typeNumber;
        try
        {
            typeNumber = Integer.parseInt( type );
        }
        catch ( Exception e )
        {
            // Every parse failure is mapped to 1, so the caller gets "other(1), -- none of the
            // following" instead of an exception. Catching Exception also covers the
            // NumberFormatException that parseInt throws for null.
            typeNumber = 1;
        }
        // A parsed value that is negative or too large, such as "999", is not checked here. It
        // goes through the int overload's range handling, which returns "other(1)" for it when
        // checkMode is 0.
        return getTypeString( typeNumber );
    }

    /**
     * Returns the raw table entry for a type number. ch holds a copy of type and limit holds the
     * current bound. In the checkMode == 0 branch, limit first serves as the lower bound and then
     * becomes the upper bound used in the final test.
     */
    public static String getTypeString( int type )
    {
        // Starting limit at 1, the lowest type number in the table, lets the first comparison turn
        // away 0 and all negative values.
        int limit = 1;
        int ch = type;
        // When Logger2.checkMode is 0, type is checked against both ends of the table. Values below
        // 1 and values above TYPES.length fall back to TYPES[0], "other(1)". For example, 0 and
        // 300 both return "other(1)", and 226 returns TYPES[225].
        if ( Logger2.checkMode == 0 )
        {
            if ( ch < limit )
            {
                return TYPES[ 0 ];
            }
            ch = type;
            // Setting limit to TYPES.length makes the final test accept every number from 1 up to
            // the last entry. Type 300 fails ch <= limit and gets TYPES[0].
            limit = TYPES.length;
        }
        // Subtracting one turns the 1-based type number into the 0-based array index, so 1 gives
        // TYPES[0] and 6 gives TYPES[5]. When checkMode is not 0, limit is still 1 at this point,
        // so every type above 1 returns TYPES[0].
        return ( ch <= limit ) ? TYPES[ type - 1 ] : TYPES[ 0 ];
    }
}
