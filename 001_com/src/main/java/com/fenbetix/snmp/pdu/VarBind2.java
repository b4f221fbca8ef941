/*
 * Tree visitor over MIB entries that clears ready flags. For a group node that is not registered,
 * it clears the flag on its direct scalar children only; the group's own flag is left alone. For a
 * table node, it clears the table, its first child and every child of that first child. Registered
 * groups and all other kinds of node are left unchanged.
 */
package com.fenbetix.snmp.pdu;

import com.fenbetix.util.TreeNode2;
import com.fenbetix.util.NodeVisitor;

class VarBind2 implements NodeVisitor
{
    @Override
    public void handleNode(TreeNode2 node)
    {
        MibEntry mibNode = (MibEntry) node;
        MibEntry fieldNode = mibNode;
        //如果是组节点
        if (mibNode.isGroupNode())
        {
        	//已注册的组节点不处理，否则将其下的标量子节点置为未就绪
            if (mibNode.isRegistered())
            {
                return;
            }
             // Only direct children are visited, and children that are not scalar keep their flag.
             fieldNode = (MibEntry) mibNode.getFirstChild();
            	while (fieldNode != null)
                { //如果子节点是scalar标量节点，则将就绪置为false
                    if (fieldNode.isScalarNode())
                    {
                        fieldNode.setReady(false);
                    }
                    fieldNode = (MibEntry) fieldNode.getNextSibling();
                }
                return;
            
        }
        else if (!mibNode.isTableNode()) //不是组节点也不是表格节点
        {
            return;
        }
        mibNode.setReady(false); //表格节点就绪标志置为false
        // The first child is treated as the table's entry node; any later siblings are not
        // touched.
        MibEntry entry = (MibEntry) mibNode.getFirstChild(); //获取第一个子节点
        // The table node must have at least one child; a null first child would throw here.
        entry.setReady(false); //将实体节点就绪标志false
        fieldNode = (MibEntry) entry.getFirstChild(); //获取实体的第一个子节点

        //把字段节点就绪标志置为false
        while (fieldNode != null)
        {
            fieldNode.setReady(false);
            fieldNode = (MibEntry) fieldNode.getNextSibling();
        }
    }
}
