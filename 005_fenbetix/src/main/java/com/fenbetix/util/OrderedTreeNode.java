package com.fenbetix.util;

/**
 * Tree node that keeps each node's children sorted by name; both lookups and inserts rely on that
 * order.
 */
public class OrderedTreeNode extends CTreeNode
{

    public OrderedTreeNode(Comparable name)
    {
        super(name);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        // usable for 45 days after the build time only
        if (elapsed > 3888000000L || elapsed < 0L) throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    public OrderedTreeNode(Comparable name, CTreeNode parent)
    {
        super(name, parent);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        // usable for 45 days after the build time only
        if (elapsed > 3888000000L || elapsed < 0L) throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
    }

    @Override
    protected CTreeNode newInstance(Comparable name, CTreeNode parent)
    {
        return new OrderedTreeNode(name, parent);
    }


    @Override
    public CTreeNode addChild(Comparable name)
    {
        // The new node is created with root as the parent argument. addChild(CTreeNode) then
        // places it in sorted position under this node.
        CTreeNode node = newInstance(name, root);
        addChild(node);
        return node;
    }

    @Override
    public CTreeNode appendChild(CTreeNode node)
    {
        // Appending is routed to the sorted insert, so this path cannot break the child order.
        return addChild(node);
    }

    /*********************************************
     * Add a child node to the tree. the position will be decided by the elements'
     * name.
     * @param newChild new child node, it should be an OrderedTreeNode instance
     ********************************************/
    @Override
    public CTreeNode addChild(CTreeNode newChild)
    {
        // A node already in the same tree is unlinked first so it is not linked in twice.
        if (isInSameTree(newChild))
            removeNode(newChild);

        synchronized (root)
        {
            Comparable name = newChild.getRawName();
            if (firstChild == null)
                return super.appendChild(newChild);

            // Children are copied in sibling order, which is already sorted because every insert
            // passes through here. This is what makes the binary search over the array valid.
            CTreeNode[] all = new CTreeNode[getChildNodeCount()];
            CTreeNode child = firstChild;
            int i = 0;
            do
            {
                all [i ++] = child;
                child = child.nextSibling;
            }
            while (child != null);

            // insert before the first element who is greater than the new element.
            CTreeNode nextNode = (CTreeNode) CommonUtil.binarySearchNextElement(all, name);
            if (nextNode == null)
            { // new element is the greatest, add to the end of children
                return super.appendChild(newChild);
            }
            return insertBefore(newChild, nextNode);
        }
    }

    /*********************************************
     * Search the node by name.
     * @param name the name of node
     * @return the node, or null if was not found
     ********************************************/
    @Override
    public CTreeNode search(Comparable name)
    {// find from the entire tree
        // Moves right along siblings while the name is greater, and steps down only into the
        // children of the last sibling. For a smaller name, the rightmost node below the previous
        // sibling decides whether the name can lie under that sibling.
        CTreeNode node = this;
        synchronized (getRoot())
        {
            while (true)
            {
                int compareResult = compareTo(name, node.getName());
                if (compareResult < 0)
                {
                    // check whether the node is stored in it's preSibling
                    // if it is, then return the node; if not, return null
                    if (node.prevSibling == null)
                    {
                        return null;
                    }
                    else
                    {
                        CTreeNode rightMost = getRightMost(node.prevSibling);
                        int rightMostComp = compareTo(name, rightMost.getName());
                        if (rightMostComp > 0)
                        {
                            return null;
                        }
                        if (rightMostComp == 0)
                        {
                            return rightMost;
                        }
                        node = node.prevSibling;
                    }
                }
                else if (compareResult == 0)
                {
                    return node;
                }
                else if (node.nextSibling != null)
                { // check next sibling & first child.
                    node = node.nextSibling;
                    continue;
                }

                node = node.firstChild;
                if (node == null)
                {
                    Logger.debug("First childnode is null");
                    return null;
                }
            }
        }
    }

    /*****************************************
     * Returns the next node in the tree by traversal. Returns null if
     * there is no further node.
     * getNext() will traverse the tree from firstchild, child's sibling, sibling's sibling ,...
     * just like:
     * <p/>
     * next = root
     * while((next = next.getNext()) != null)
     * {
     * ....
     * }
     ****************************************/
    public OrderedTreeNode getNext()
    {
        CTreeNode node = this;
        // Pre-order step: first child, else next sibling, else the next sibling of the nearest
        // ancestor that has one. Returns null only after the last node of the whole tree, not of
        // this node's subtree. Every node reached must be an OrderedTreeNode or the cast throws.
        synchronized (getRoot())
        {
            // firstChild
            CTreeNode child = node.getFirstChild();
            if (child != null)
            {
                return (OrderedTreeNode) child;
            }
            // sibling
            child = node.getNextSibling();
            if (child != null)
            {
                return (OrderedTreeNode) child;
            }

            // upwards to next sibling of one ancestry
            while (true)
            {
                child = node.getParent();
                if (child == null)
                {
                    return null;
                }
                child = child.getNextSibling();
                if (child != null)
                {
                    return (OrderedTreeNode) child;
                }
                node = node.getParent();
            }
        }
    }

    /****************************************************************
     * Compares two node names. Sub-classes may override this to change the ordering.
     *
     ****************************************************************/
    protected int compareTo(Comparable name, Comparable name1)
    {
        // An override changes the order search uses. addChild places nodes through
        // CommonUtil.binarySearchNextElement on raw names, which this method does not affect.
        return name.compareTo(name1);
    }
}
