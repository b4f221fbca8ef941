/*
 * A file node that, when removed, records its name in the model's removedData field.
 */
package com.fenbetix.ui;

class DataFileNode extends FileNode {

    public DataFileNode(String data, SimulatedAgent simulator) {
        super(data, simulator);
    }


    protected void removeFromProject() {
        this.model.removedData = this.name;
    }

}
