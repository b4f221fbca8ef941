package com.fenbetix.app.mibbrowser.chart2;

/**
 * Column positions in the ifTable read by the port view: the IF-MIB ifEntry columns, column n at
 * position n - 1.
 */
class IfTableColumns {
    /**
     * ifSpeed is ifEntry column 5, hence position 4. Positions 3, 8, 12, 14 and 18 (ifMtu,
     * ifLastChange, the discards, ifInUnknownProtos) have no getter.
     */
    static int getIfIndexCol() { return 0; }
    static int getIfDescrCol() { return 1; }
    static int getIfTypeCol() { return 2; }
    static int getIfSpeedCol() { return 4; }
    static int getIfPhysAddressCol() { return 5; }
    static int getIfAdminStatusCol() { return 6; }
    static int getIfOperStatusCol() { return 7; }
    static int getIfInOctetsCol() { return 9; }
    static int getIfInUcastPktsCol() { return 10; }
    static int getIfInNUcastPktsCol() { return 11; }
    static int getIfInErrorsCol() { return 13; }
    static int getIfOutOctetsCol() { return 15; }
    static int getIfOutUcastPktsCol() { return 16; }
    static int getIfOutNUcastPktsCol() { return 17; }
    static int getIfOutErrorsCol() { return 19; }
}
