/*
 * Persists watch items to an XML file at a fixed path, with one watch-item element per item under
 * a watch root and the agent settings nested in an agent element. getWatchXMLFile creates the file
 * with an empty root on first use, and every read and write goes through it. Writing and removing
 * both read the whole document, change it in memory and rewrite the file. The two password fields
 * pass through the Encryptor on write and back through it on read. I/O and XML parse failures are
 * caught inside each method.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLResult;
import org.dom4j.io.XMLWriter;

public class WatchFileStore
{

    /**
     * Applied only to the auth and priv passwords: encrypt in getWatchElement and decrypt in
     * readFromFileToWacthItems. Every other field is written as given.
     */
    private Encryptor _iEncrypt;

    /**
     * Resolved afresh on each getWatchXMLFile call, so if the file is deleted between calls, a new
     * empty one is created.
     */
    private String _filePath ;

    public WatchFileStore(String filePath)
    {
        this._filePath = filePath ;       
        this._iEncrypt = CryptoHelper.getMd5Instance();
    }

    //create element(s) using watchItem attributes

    private    Element getWatchElement(WatchItem iWatchItem)
    {
        // Builds a detached watch-item element with oid, operation, threshold and condition
        // directly under it, then an agent child holding the agent properties.
        // readFromFileToWacthItems looks up each of these element names by name, so names changed
        // here must also be changed there.
        Element watchItemEle;
        Element tempEle;
        Element agentEle;
        AgentProperties agentProp;

        agentProp = iWatchItem.getAgentProperties();

        watchItemEle = DocumentHelper.createElement("watch-item");

        tempEle = watchItemEle.addElement("oid");
        tempEle.setText(iWatchItem.getOid());

        tempEle = watchItemEle.addElement("operation") ;
        // Numeric fields become text by string concatenation: for example, operation 2 becomes
        // "2", which the reader parses back with Integer.parseInt.
        tempEle.setText(iWatchItem.getOperation()+"");

        tempEle = watchItemEle.addElement("threshold") ;
        tempEle.setText(iWatchItem.getThreshold());

        tempEle = watchItemEle.addElement("condition") ;
        tempEle.setText(iWatchItem.getCondition() + "") ;

        agentEle = watchItemEle.addElement("agent") ;

        tempEle = agentEle.addElement("agentAddr") ;
        tempEle.setText(agentProp.getIpAddress());

        tempEle = agentEle.addElement("agentPort") ;
        tempEle.setText(agentProp.getPort() + "");

        tempEle = agentEle.addElement("version") ;
        tempEle.setText(agentProp.getVersion() + "") ;

        tempEle = agentEle.addElement("readCommunity") ;
        tempEle.setText(agentProp.getReadCommunity()) ;

        tempEle = agentEle.addElement("writeCommunity") ;
        tempEle.setText(agentProp.getWriteCommunity()) ;

        tempEle = agentEle.addElement("user") ;
        tempEle.setText(agentProp.getUser()) ;

        tempEle = agentEle.addElement("auth") ;
        tempEle.setText(agentProp.getAuth()) ;

        //encrypt the auth password  and set the encrypted auth password as text content
        //an empty password is handed to the encryptor as null

        tempEle = agentEle.addElement("authPassword") ;
        // equals is called on the getter's result, so the auth password must be non-null. A null
        // result from encrypt is written as empty text.
        String authPasswd = agentProp.getAuthPasswd().equals("") ? null : agentProp.getAuthPasswd() ;
        String encryptedAuthPasswd=_iEncrypt.encrypt(authPasswd);
        authPasswd = encryptedAuthPasswd == null ? "" : encryptedAuthPasswd;
        tempEle.setText(authPasswd) ;

        tempEle = agentEle.addElement("authKey") ;
        tempEle.setText(agentProp.getAuthKey()) ;

        tempEle = agentEle.addElement("priv") ;
        tempEle.setText(agentProp.getPriv() + "") ;

        //encrypt priv password and set the encrypted password as the content of the element
        tempEle = agentEle.addElement("privPassword") ;
        // Handled the same way as the auth password: it must be non-null, empty becomes null
        // before encrypt, and a null result is written as empty text.
        String privPasswd = agentProp.getPrivPasswd().equals("") ? null : agentProp.getPrivPasswd() ;
        String encryptedPrivPasswd=_iEncrypt.encrypt(privPasswd);
        privPasswd = encryptedPrivPasswd == null ? "" : encryptedPrivPasswd;
        tempEle.setText(privPasswd) ;

        tempEle = agentEle.addElement("privKey") ;
        tempEle.setText(agentProp.getPrivKey()) ;

        tempEle = agentEle.addElement("contextName") ;
        tempEle.setText(agentProp.getContextName()) ;

        tempEle = agentEle.addElement("engineID") ;
        tempEle.setText(agentProp.getEngineID()) ;

        tempEle = agentEle.addElement("keyExpansionWithEngineID") ;
        // Stored as boolean text. On read, empty text means true; otherwise StringUtil.getBool
        // decides.
        tempEle.setText(agentProp.getKeyExpansionWithEngineID() + "") ;

        return watchItemEle ;
    }//end getWatchElement()

    //
    //Return a file,and ensure the returned file is a XML file
    //
    private File getWatchXMLFile()
    throws IOException
    {
        // The file is created only when it is missing. An existing file is returned as is, even if
        // it is empty or not well-formed, and the caller's parse then fails with
        // DocumentException.
        File watchXMLFile  =  null ;

        watchXMLFile  = new File(_filePath) ;

        if (! watchXMLFile.exists())
        {
            watchXMLFile.createNewFile()     ; //If the underly os has failed,exception is possibly been thrown

            //create element to add

            Document doc      = DocumentHelper.createDocument() ; //just like <? xml version="1.0" >
            // The new file holds only an empty watch root, so a first read yields no items and a
            // first write appends under this root.
            doc.addElement("watch") ;


            //write xml document as a file
            OutputStream os = new FileOutputStream(watchXMLFile) ;//throws FileNotFoundException

            XMLWriter out = new XMLWriter(os) ; //declare to throw IOException

            out.write(doc) ;    //declare to throw IOException

            // Closing the writer flushes the new document before the caller reopens the file for
            // reading.
            out.close() ;
        }

        return watchXMLFile ;
    }//end getWatchXMLFile()

    //write watch items to the store file
    //@param :: WatchItem iWatchItem

    public boolean writeFromWatchItemToFile(WatchItem iWatchItem)
    {
        // Appends the item at the end of the root without checking for an existing item with the
        // same oid. Saving one item twice therefore stores two entries, and
        // removeWatchItemFromFile deletes only the first. Returns false on an IOException or
        // DocumentException, and true when both reading and writing complete.
        SAXReader saxReader      = new SAXReader() ;

        XMLResult xmlResult       = null ;

        XMLWriter out             = null ;  //declare here

        Element rootEle            ;

        try
        {
            InputStream is = new FileInputStream(getWatchXMLFile()) ;
            Document doc = saxReader.read(is) ;

            rootEle = doc.getRootElement() ;
            // getWatchElement builds a detached element, so it can be added to this root directly.
            rootEle.add(getWatchElement(iWatchItem));

            // Opened only after the document is fully parsed, because FileOutputStream truncates
            // the file when it opens it.
            OutputStream os = new FileOutputStream(getWatchXMLFile()) ;
            xmlResult = new XMLResult(os) ;
            out = xmlResult.getXMLWriter() ;

            // Only the root element is written back, without the document's XML declaration.
            out.write(rootEle) ;    //declare to throw IOException

        }
        catch (IOException e)
        {
            com.fenbetix.util.AppLogger2.error(e);
            return false ;
        }
        catch(DocumentException doce)
        {
            com.fenbetix.util.AppLogger2.error(doce);
            return false ;
        }finally
        {
            // out stays null when the failure comes before the writer is made, such as a parse
            // error, so there is nothing to close then.
            if(out != null)
            {
                try
                {
                    out.close() ;
                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                }

            }
        }

        return true ;
    }//end writeFromWatchItemToFile()


    /**
     * Deletes the first watch-item whose trimmed oid text exactly equals oid and rewrites the
     * file; if none matches, the file is left untouched. oid must be non-null because equals is
     * called on it. Failures are only printed, so the caller cannot tell whether anything was
     * removed.
     */
    public void removeWatchItemFromFile(String oid)
    {

        SAXReader  saxReader     = new SAXReader()  ;
        XMLResult xmlResult      = null             ;
        XMLWriter out            = null             ;  //declare
        List watchItemList      = null             ;
        boolean removed          = false            ;


        try
        {
            InputStream is    = new FileInputStream(getWatchXMLFile()) ;
            Document    doc   = saxReader.read(is) ;

            Element     rootEle = doc.getRootElement();


            // selectNodes with a relative name from the root returns only its direct watch-item
            // children.
            watchItemList = rootEle.selectNodes("watch-item") ; //return a List
            Iterator it   = watchItemList.iterator() ;

            while(it.hasNext())
            {
                Element watchItem     = (Element)it.next();
                // Every watch-item needs an oid child: element returns null when the child is
                // absent, and getTextTrim on that null throws.
                Element idElement     = watchItem.element("oid") ;                
                String  oidInFile     = idElement.getTextTrim() ;                
                boolean ret           = oid.equals(oidInFile)   ;


                if(ret)
                {

                    rootEle.remove(watchItem) ;

                    removed   = true ;
                    // Only one entry is removed per call, so duplicates with the same oid need
                    // further calls.
                    break    ;
                }

            }

            if(removed)
            {
                // As in the write method, the stream is opened only after parsing, because opening
                // truncates the file.
                OutputStream os = new FileOutputStream(getWatchXMLFile()) ;
                xmlResult = new XMLResult(os) ;
                out = xmlResult.getXMLWriter() ;
                out.write(rootEle) ;    //declare to throw IOException
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch(DocumentException doce)
        {
            doce.printStackTrace() ;
        }finally
        {
            if(out != null)
            {
                try
                {
                    out.close() ;
                }
                catch(IOException ex)
                {
                    ex.printStackTrace();
                }

            }
        }

    }//end  removeWatchItemFromFile
    //
    //read all the items from the file

    public ArrayList readFromFileToWacthItems()
    {

        // Rebuilds WatchItem objects in file order. Each watch-item and its agent must contain
        // every child element that getWatchElement writes, because element returns null for a
        // missing one. operation and condition must hold integer text, or Integer.parseInt throws
        // NumberFormatException, which these catch blocks do not handle. An IOException or
        // DocumentException is logged, and the list built so far is returned.
        String              oid     ,
                            operation     ,
                            threshold ,
                            condition ,
                            agentAddr ,
                            agentPort ,
                            version   ,
                            readC     ,
                            writeC    ,
                            user      ,
                            auth      ,
                            authKey   ,
                            authPasswd,
                            priv      ,
                            privPasswd,
                            privKey   ,
                            contextName ,
                            engineID    ,
                            keyExpansionWithEngineID ;

        WatchItem           watchItem       ;
        ArrayList           watchItems      = new ArrayList() ;

        SAXReader           saxReader       =  new SAXReader() ;
        Document            doc             ;
        Element             root            ,
                            watchItemEle    ,
                            tempEle         ;

        InputStream         is              ;
        Element agentEle               ;
        List                rootList        ;
        Iterator            iter            ;


        try
        {
            is = new FileInputStream(this.getWatchXMLFile()) ;

            doc       = saxReader.read(is) ;    //throws DocumentException

            // hasContent is true for any file with a root element, so a fresh file still reaches
            // the loop and produces an empty list.
            if(doc.hasContent())
            {
                root  = doc.getRootElement() ;
                rootList  = root.selectNodes("watch-item") ; //according to the xPath expression
                for(iter = rootList.iterator();iter.hasNext();)
                {
                    watchItemEle = (Element) iter.next();
                    watchItem = new WatchItem();

                    //get its oid first
                    tempEle = watchItemEle.element("oid") ;
                    oid = tempEle.getTextTrim() ;
                    watchItem.setOid(oid);



                    tempEle = watchItemEle.element("operation") ;
                    operation = tempEle.getTextTrim() ;
                    watchItem.setOperation(Integer.parseInt(operation));

                    tempEle = watchItemEle.element("threshold") ;
                    threshold = tempEle.getTextTrim() ;
                    watchItem.setThreshold(threshold);

                    tempEle = watchItemEle.element("condition") ;
                    condition = tempEle.getTextTrim() ;
                    int conditionInt = Integer.parseInt(condition) ;
                    watchItem.setCondition(conditionInt);


                    //getAgent information
                    agentEle = watchItemEle.element("agent") ;
                    // Starts from an AgentProperties built with an empty string, which set and the
                    // three setters below then fill in.
                    AgentProperties agentProperties = new AgentProperties("");

                    tempEle = agentEle.element("agentAddr") ;
                    agentAddr = tempEle.getTextTrim() ;

                    tempEle = agentEle.element("agentPort") ;
                    agentPort = tempEle.getTextTrim() ;

                    tempEle = agentEle.element("version") ;
                    version = tempEle.getTextTrim() ;

                    tempEle = agentEle.element("readCommunity") ;
                    readC = tempEle.getTextTrim() ;

                    tempEle = agentEle.element("writeCommunity") ;
                    writeC = tempEle.getTextTrim() ;

                    tempEle = agentEle.element("user") ;
                    user = tempEle.getTextTrim() ;

                    tempEle = agentEle.element("auth") ;
                    auth = tempEle.getTextTrim()  ;

                    //decrypt the authPasswd,

                    tempEle = agentEle.element("authPassword") ;
                    authPasswd = tempEle.getTextTrim()  ;
                    // decrypt receives the stored text even when it is empty, which is what the
                    // write side stores for an empty password or a null encrypt result.
                    authPasswd =  _iEncrypt.decrypt(authPasswd) ;

                    tempEle = agentEle.element("authKey") ;
                    authKey = tempEle.getTextTrim()  ;

                    tempEle = agentEle.element("priv") ;
                    priv = tempEle.getTextTrim()  ;

                    //decrypt
                    tempEle = agentEle.element("privPassword") ;
                    privPasswd = tempEle.getTextTrim()  ;
                    privPasswd = _iEncrypt.decrypt(privPasswd) ;

                    tempEle = agentEle.element("privKey") ;
                    privKey = tempEle.getTextTrim()  ;

                    tempEle = agentEle.element("contextName") ;
                    contextName = tempEle.getTextTrim()  ;

                    tempEle = agentEle.element("engineID") ;
                    engineID = tempEle.getTextTrim()  ;

                    tempEle = agentEle.element("keyExpansionWithEngineID") ;
                    keyExpansionWithEngineID = tempEle.getTextTrim()  ;


                    boolean keyExpansion = keyExpansionWithEngineID == null || keyExpansionWithEngineID.length() == 0  ? true :  (StringUtil.getBool(keyExpansionWithEngineID) == true ? true : false) ;

                    // Port, version and priv go to set as the trimmed text read from the file.
                    // authKey, privKey and engineID are not among set's arguments, so the three
                    // setters after it apply them.
                    agentProperties.set(agentAddr,
                                        agentPort,
                                        version,
                                        readC,
                                        writeC,
                                        user,
                                        auth,
                                        authPasswd,
                                        priv,
                                        privPasswd,
                                        contextName,
                                        keyExpansion);
                    agentProperties.setEngineID(engineID);
                    agentProperties.setAuthKey(authKey);
                    agentProperties.setPrivKey(privKey);

                    watchItem.setAgentProperties(agentProperties);
                    watchItems.add(watchItem) ;
                }
            }//if
        }
        catch (IOException e)
        {
            com.fenbetix.util.AppLogger2.error(e);
        }
        catch (DocumentException e)
        {
            com.fenbetix.util.AppLogger2.error(e);
        }



        return  watchItems ;

    }//end readFromFileToWacthItems

}
