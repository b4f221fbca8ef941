package com.fenbetix.core.pool;

/**
 * Unit of work: the pool fetches its arguments with getInitData() and passes them to runIt().
 */
public interface Task
{

    /**
     * Returns the initialization data of the task.
     *
     * @return the object contains list of arguments
     */
    public Object[] getInitData();

    /**
     * Runs the task with the given initialization data.
     *
     * @param       initData the object to use for initialization
     */
    public void runIt(Object[] initData);
}
