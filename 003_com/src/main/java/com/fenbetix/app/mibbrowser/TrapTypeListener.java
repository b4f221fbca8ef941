/*
 * Reacts to a trap type choice by passing TrapSender.d's selected item and TrapSender.e's selected
 * index to the TrapSender.a overloads, then showing, hiding, enabling and relabeling the owner's
 * fields. The string from TrapSender.a() chooses the branch: "SNMPv1 Trap" gets Generic/Timestamp
 * labels and editable fields, while every other type gets snmpTrapOID/sysUpTime labels, read-only
 * fields and a "0" in l. A separate final check lets only "SNMPv2 Inform" enable t and u and make
 * r and s editable.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapTypeListener implements ActionListener
{
    final TrapSender owner;

    TrapTypeListener(TrapSender dlg)
    {
        owner = dlg;
    }

    public void actionPerformed(ActionEvent e)
    {
        TrapSender.a((String)TrapSender.d(owner)
            .getSelectedItem());

        TrapSender.a(TrapSender.e(owner)
            .getSelectedIndex());
        // f and g are shown and h hidden for every type; only the SNMPv3 Trap and SNMPv3 Inform
        // case further down reverses this.
        TrapSender.f(owner)
            .setVisible(true);
        TrapSender.g(owner)
            .setVisible(true);
        TrapSender.h(owner)
            .setVisible(false);

        boolean snmpVer1 = TrapSender.a()
            .equals("SNMPv1 Trap");

        if (snmpVer1)
        {
            // Any non-blank text from TrapSender.i(owner) leads to TrapSender.b("") before j is
            // filled from TrapSender.b().
            if (TrapSender.i(owner) != null
                && TrapSender.i(owner)
                    .trim()
                    .length() > 0
                && !TrapSender.i(owner)
                    .equals(""))
            {
                TrapSender.b("");
            }

            TrapSender.j(owner)
                .setText(TrapSender.b());
            TrapSender.k(owner)
                .setText(TrapSender.c());
            TrapSender.l(owner)
                .setText(String.valueOf(TrapSender.d()));

            // A negative TrapSender.e() leads to TrapSender.a(6) first, and only then is e's
            // selection set from TrapSender.e() again.
            if (TrapSender.e() < 0)
            {
                TrapSender.a(6);
                TrapSender.e(owner)
                    .setSelectedIndex(TrapSender.e());
            }

            TrapSender.a(owner, TrapSender.e());
            TrapSender.e(owner)
                .setEditable(false);
            TrapSender.k(owner)
                .setEnabled(true);
            TrapSender.j(owner)
                .setEditable(true);

            TrapSender.m(owner)
                .setText(MibBrowserUtil.getString("Generic")
                    + ":");

            TrapSender.n(owner)
                .setText(MibBrowserUtil.getString("Timestamp (sec)")
                    + ":");

            TrapSender.o(owner)
                .setVisible(true);
            TrapSender.p(owner)
                .setVisible(true);
        }
        else
        {
            TrapSender.k(owner)
                .setText(TrapSender.f());
            TrapSender.q(owner)
                .setEnabled(false);
            TrapSender.j(owner)
                .setEditable(false);
            TrapSender.l(owner)
                .setEditable(false);

            TrapSender.m(owner)
                .setText(MibBrowserUtil.getString("snmpTrapOID")
                    + ":");

            TrapSender.n(owner)
                .setText(MibBrowserUtil.getString("sysUpTime (sec)")
                    + ":");

            // j was made read-only just above; this re-enables editing only when TrapSender.e() is
            // 6, so the order of the two calls matters.
            if (TrapSender.e() == 6)
            {
                TrapSender.j(owner)
                    .setEditable(true);
            }
            // Outside SNMPv1, j shows the owner's value from TrapSender.i(owner) and l is fixed at
            // "0".
            TrapSender.j(owner)
                .setText(TrapSender.i(owner));
            TrapSender.l(owner)
                .setText("0");

            if (TrapSender.a()
                .equals("SNMPv3 Trap")
                || TrapSender.a()
                    .equals("SNMPv3 Inform"))
            {
                TrapSender.f(owner)
                    .setVisible(false);
                TrapSender.g(owner)
                    .setVisible(false);
                TrapSender.h(owner)
                    .setVisible(true);
            }

            TrapSender.o(owner)
                .setVisible(false);
            TrapSender.p(owner)
                .setVisible(false);
        }

        // Runs after either branch, so an SNMPv1 selection also disables t and u and makes r and s
        // read-only.
        if (TrapSender.a()
            .equals("SNMPv2 Inform"))
        {
            TrapSender.r(owner)
                .setEditable(true);
            TrapSender.s(owner)
                .setEditable(true);
            TrapSender.t(owner)
                .setEnabled(true);
            TrapSender.u(owner)
                .setEnabled(true);
        }
        else
        {
            TrapSender.t(owner)
                .setEnabled(false);
            TrapSender.u(owner)
                .setEnabled(false);
            TrapSender.r(owner)
                .setEditable(false);
            TrapSender.s(owner)
                .setEditable(false);
        }
    }
}
