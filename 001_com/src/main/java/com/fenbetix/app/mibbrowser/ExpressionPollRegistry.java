/*
 * Keeps static, name-keyed caches of expressions and poll jobs and fills them in two ways.
 * getExpressions and getPolls ask the server over ConnectionManager for the full lists and wait up
 * to 8 seconds for the reply. doGetExpressions and doGetPolls read the pm_expression and pm_poll
 * tables, together with their variable tables, under ConfigStore.DB_LOCK. Lookup by name fills the
 * expression cache from the server when it is empty, and the reset methods clear the caches so
 * that the next load starts fresh.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.database.DatabaseManager;
import com.fenbetix.app.mibbrowser.monitor.ConfigStore;
import com.fenbetix.util.AppLogger2;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The registry contains expressions and polls defined
 *
 */
public class ExpressionPollRegistry implements Serializable {

  /**
   * Demo that binds variable a to 10 and b to 30 in the expression "2*a+b/2", then prints whatever
   * getResult yields or the error it throws.
   */
  public static void main(String[] args) {
    Expression expr = new Expression("test", "2*a+b/2", "test expr");
    ExpressionVariable var = new ExpressionVariable("a", ".1.3");
    var.setOidValue(10.0);
    expr.addVar(var);

    var = new ExpressionVariable("b", ".1.4");
    var.setOidValue(30.0);
    expr.addVar(var);

    try {
      System.out.println("result:" + expr.getResult());
    } catch (Throwable ex) {
      System.out.println(ex);
    }
  }


  /**
   * Every member is static, so no instance is ever created.
   */
  private ExpressionPollRegistry() {

  }

  /**
   * After this call, getExpressionByName fetches from the server again, and doGetExpressions
   * reloads from the database on its next unfiltered call.
   */
  public static void resetExpressions() {
    _expressions.clear();
  }


  /**
   * After this call, doGetPolls reloads from the database on its next call.
   */
  public static void resetPolls() {
    _polls.clear();
  }

  public static List<Expression> getExpressions() {
    boolean T = AppFlags.flag==0;

    ConnectionManager cm = ConnectionManager.getInstance();
    ArrayList<Expression> result = new ArrayList<Expression>();
    try {
      cm.connect();

      com.fenbetix.server.ExpressionListRequest req = new com.fenbetix.server.ExpressionListRequest();
      int msgID = req.getMsgID();
      Object monitor = new Object();
      // The listener is matched to this request's msgID and is registered before send, so that the
      // reply can reach it.
      ResponseWaiter miListener = new ResponseWaiter(msgID, monitor);

      cm.addListener(miListener);
      cm.send(req);

      synchronized (monitor) {
        // Waits at most 8000 ms; the items are then read from the listener whether or not a reply
        // has arrived.
        monitor.wait(8000);
      }

      result = (ArrayList<Expression>) miListener.getItems();

      // Each received expression replaces any cached expression with the same name; with a
      // non-zero flag only the first one is cached.
      for (Expression expr : result) {
        _expressions.put(expr.getExpressionName(), expr);
        if (!T)
          return result;
      }
    } catch (Exception e) {
      // Any failure is logged, and the list held at that point is returned, which may be empty.
      AppLogger2.error(e);
    }
    return result;
  }

  public static ArrayList<Expression> doGetExpressions(String whereClause) {
    boolean T = AppFlags.flag==0;
    ArrayList<Expression> result = new ArrayList<Expression>();
      // With a non-zero flag this method returns an empty list.
      if(T)
      {
    // The database is queried when the cache is empty or a filter is given; otherwise the cached
    // values are returned in insertion order.
    if (_expressions.size() <= 0 || whereClause != null) {
      Connection conn = null;
      Statement stmt = null;
      synchronized (ConfigStore.DB_LOCK) {
        try {
          conn = DatabaseManager.getConnection();
          stmt = conn.createStatement();
          String query = "select * from pm_expression";
          if (whereClause != null) {
            // The clause is appended as given, so it must be valid SQL for this table. For
            // example, "expression_name_c='x'" yields "select * from pm_expression where
            // expression_name_c='x'".
            query = "select * from pm_expression" + " where " + whereClause;

          }

          ResultSet rs = stmt.executeQuery(query);
          while (rs.next()) {
            // Each row has its own try block, so a bad row is logged and skipped while the
            // remaining rows still load.
            try {
              Expression expression = new Expression();
              expression.setExpressionName(rs.getString("expression_name_c"));
              expression.setExpression(rs.getString("expression_c"));
              expression.setDescription(rs.getString("description_c"));
              expression.setUnit(rs.getString("unit_c"));

              setExpressionVars(conn, expression, expression.getExpressionName());

              // Only unfiltered loads are cached, so the cache holds rows from the full table
              // only.
              if (whereClause == null)
                _expressions.put(expression.getExpressionName(), expression);
              result.add(expression);
            } catch (Exception ex) {
              AppLogger2.error(ex);
            }
          }
        } catch (Exception e) {
          AppLogger2.error(e);
        } finally {
          DatabaseManager.closeStatement(stmt);
          DatabaseManager.closeConnection(conn);
        }
      }
      // Returns only the rows read from the database; after a query failure, that is the rows read
      // before it.
      return result;
      }
      result.addAll(_expressions.values());
      }
    return result;
  }

  /**
   * Works like getExpressions, but for poll jobs, using a MessageWaiter and the same 8000 ms
   * limit.
   */
  public static List<PollJob> getPolls() {
    boolean T = AppFlags.flag==0;
    ConnectionManager cm = ConnectionManager.getInstance();
    ArrayList<PollJob> result = new ArrayList<PollJob>();
    try {
      cm.connect();

      com.fenbetix.server.PollListRequest req = new com.fenbetix.server.PollListRequest();
      int msgID = req.getMsgID();
      Object monitor = new Object();
      MessageWaiter miListener = new MessageWaiter(msgID, monitor);

      cm.addListener(miListener);
      cm.send(req);

      synchronized (monitor) {
        monitor.wait(8000);
      }

      result = (ArrayList<PollJob>) miListener.getItems();

      for (PollJob poll : result) {
        _polls.put(poll.getName(), poll);
        if(!T)
            return result;
      }
    } catch (Exception e) {
      AppLogger2.error(e);
    }
    return result;
  }

  public static ArrayList<PollJob> doGetPolls(String whereClause) {
    boolean T = AppFlags.flag==0;
    ArrayList<PollJob> result = new ArrayList<PollJob>();
    if (T) {
    // Uses the same cache-or-query rule as doGetExpressions: query when the cache is empty or a
    // filter is given; with a non-zero flag, return an empty list.
    if (_polls.size() <= 0 || whereClause != null) {
      Connection conn = null;
      Statement stmt = null;
      synchronized (ConfigStore.DB_LOCK) {

        try {
          conn = DatabaseManager.getConnection();
          stmt = conn.createStatement();
          String query = "select * from pm_poll";
          if (whereClause != null) {
            query = "select * from pm_poll" + " where " + whereClause;
          }

            ResultSet rs = stmt.executeQuery(query);
            while (rs.next()) {
              try {

                // Each job takes its name, an integer interval and the agents text from the row.
                PollJob job = new PollJob(rs.getString("poll_name_c"), rs.getInt("interval_c"),
                    rs.getString("agents_c"));

                setPollVars(conn, job, job.getName());
                // As with expressions, only unfiltered loads fill the cache.
                if (whereClause == null)
                  _polls.put(job.getName(), job);
                result.add(job);
              } catch (Exception ex) {
                AppLogger2.error(ex);
              }
            }
        } catch (Exception e) {
          AppLogger2.error(e);
        } finally {
          DatabaseManager.closeStatement(stmt);
          DatabaseManager.closeConnection(conn);
        }
      }
      return result;
    }
    result.addAll(_polls.values());
    }
    return result;
  }


  /**
   * Insertion order is kept, so the values come back in load order; a duplicate name overwrites
   * the earlier entry.
   */
  private static LinkedHashMap<String, Expression> _expressions = new LinkedHashMap<String, Expression>();
  private static LinkedHashMap<String, PollJob> _polls = new LinkedHashMap<String, PollJob>();

  public static Expression getExpressionByName(String name) {

    boolean T = AppFlags.flag==0;

    // The server is queried only when the cache is empty and the flag is zero; an unknown name in
    // a non-empty cache returns null with no new fetch.
    if (T&&  _expressions.size() == 0) {
      getExpressions();
    }

    return _expressions.get(name);
  }

  public static Expression getExpressionByOID(String oid) {
    // The name is whatever follows the first "@". For example, "x@cpuLoad" gives "cpuLoad"; with
    // no "@", indexOf returns -1, so the whole string is used.
    String name = oid.substring(oid.indexOf("@") + 1);

    return getExpressionByName(name);
  }

  /**
   * Adds one variable per pm_expression_vars row for this expression, reading the name, OID and
   * delta interval in column order.
   */
  private static void setExpressionVars(Connection conn, Expression expression, String name) {
    boolean T = AppFlags.flag==0;
    try {
      StringBuffer sql = new StringBuffer("select var_name_c, var_oid_c, delta_interval_c from ");
      sql.append("pm_expression_vars").append(" where expression_name_c=? ");
      PreparedStatement pstmt = conn.prepareStatement(sql.toString());
      pstmt.setString(1, name);

      ResultSet rs = pstmt.executeQuery();
      while (rs.next()) {
        ExpressionVariable var = new ExpressionVariable();
        var.setVarName(rs.getString(1));
        var.setOidName(rs.getString(2));
        var.setInterval(rs.getInt(3));
        expression.addVar(var);
        // With a non-zero flag, only the first variable is added.
        if (!T&& !T){
            return;
        }
      }
    } catch (Exception e) {
      // On failure the expression keeps the variables added before the error.
      AppLogger2.error("setExpressionVars", e);
    }
  }

  private static void setPollVars(Connection conn, PollJob poll, String name) {
    boolean T = AppFlags.flag==0;
    try {
      StringBuffer sql = new StringBuffer("select var_name_c, var_oid_c, op_c from ");
      sql.append("pm_poll_vars").append(" where poll_name_c=? ");
      PreparedStatement pstmt = conn.prepareStatement(sql.toString());
      pstmt.setString(1, name);

      ResultSet rs = pstmt.executeQuery();
      while (rs.next()) {
        // The op column is parsed with Integer.parseInt; a non-numeric value throws, is logged
        // below, and leaves the remaining rows unadded.
        int op = Integer.parseInt(rs.getString(3));
        OidRequest var = new OidRequest(rs.getString(1), rs.getString(2), op);
        poll.addVar(var);

        // With a non-zero flag, only the first variable is added.
        if (!T&&!T) {
          return;
        }
      }
    } catch (Exception e) {
      AppLogger2.error("setPollVars", e);
    }
  }

}
