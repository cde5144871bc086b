/*
 * Keeps a table that maps integer action IDs to integer key codes in an XML file in the app's
 * private storage. The file holds "map" elements whose "type" is "default" or "customize", and
 * each of these holds "action" elements with "actionName" and "key" attributes.
 * copyDefaultMappingToFile seeds the file from a raw resource chosen by API level. The read
 * methods parse the file again on every call, and setActionKey and migrateMappings parse it, edit
 * the DOM and rewrite the whole file. Nothing is cached apart from the context, so until the file
 * has been copied, reads return empty results and the edits write nothing; every checked error is
 * printed, not thrown.
 */
package com.philips.cl.headset.actionmap;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.model.IntegerPair;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.util.EncodingUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * Store for mapping action between broadcast action and key event to response
 * headset action.
 * 
 */
public final class ActionMappingStore {

    /**
     * All readers and writers open this one file name, so they all work on the same document.
     */
    private String fileName = "action_mapping.xml";
    /**
     * Used for private file input and output, for raw resources and for the headset-type check.
     */
    private Context context;

    /**
     * @param context
     *            context used to open the private mapping file and resources
     */
    public ActionMappingStore(Context context) {
        this.context = context;
    }

    /**
     * 
     * @param intendedKey
     *            it will be "default" or "customize"
     * @return
     */
    private HashMap loadMappings(String intendedKey) {
        // Returned as it stands on any caught failure, so a missing or unparsable file gives an
        // empty map instead of an exception.
        HashMap result = new HashMap();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        InputStream in = null;
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            in = context.openFileInput(fileName);
            Document document = db.parse(in);
            NodeList nodeList = document.getElementsByTagName("map");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                String key = element.getAttribute("type");
                // The type must match exactly, case included.
                if (key.equals(intendedKey)) {
                    NodeList subList = element.getElementsByTagName("action");
                    for (int j = 0; j < subList.getLength(); j++) {
                        Element childElement = (Element) subList.item(j);
                        String childActionName = childElement.getAttribute("actionName");
                        String childKey = childElement.getAttribute("key");
                        // Keys are action names and values are key codes, so a later action with
                        // the same actionName replaces an earlier one. A missing or non-numeric
                        // attribute makes parseInt throw NumberFormatException, which none of the
                        // catch blocks below handles, so it reaches the caller.
                        result.put(Integer.parseInt(childActionName), Integer.parseInt(childKey));
                    }
                    // Only the first map with the matching type is read.
                    break;
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The input is closed whether or not parsing succeeded.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Picks the default or customize set from the headset-type check and looks up the action. For
     * example, if that set has actionName="6" key="9", passing 6 returns 9. It returns null when
     * the action is absent or the file can't be read.
     */
    public final Integer getKeyForAction(Integer actionName) {
        HashMap allMappings = null;
        if (HeadsetApplication.isDefaultHeadset(context)) {
            allMappings = loadMappings("default");
        } else {
            allMappings = loadMappings("customize");
        }
        Integer key = (Integer) allMappings.get(actionName);
        return key;
    }

    /**
     * Reverse lookup: it scans every entry of the selected set and collects an (action, key) pair
     * for each action bound to the given key. The list is empty when there is no match, and its
     * order follows HashMap iteration, not file order.
     */
    public final List getActionsForKey(int key) {
        List actionList = new ArrayList();
        HashMap allMappings = null;
        if (HeadsetApplication.isDefaultHeadset(context)) {
            allMappings = loadMappings("default");
        } else {
            allMappings = loadMappings("customize");
        }
        Set set = allMappings.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry me = (Map.Entry) it.next();
            if (((Integer)me.getValue()).intValue() == key) {
                actionList.add(new IntegerPair((Integer) me.getKey(), (Integer) me.getValue()));
            }
        }
        return actionList;
    }

    /**
     * Copies the bundled default mapping resource into the private mapping file.
     */
    public final void copyDefaultMappingToFile() {

        FileOutputStream fos = null;
        OutputStreamWriter fw = null;
        InputStream in = null;

        try {
            // MODE_PRIVATE replaces any existing file, so custom bindings already saved are
            // overwritten by the resource content.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fw = new OutputStreamWriter(fos);

            // Below API 11 (HONEYCOMB) the action_mapping resource is used; on newer devices
            // action_mapping_api11 is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                in = context.getResources().openRawResource(
                        R.raw.action_mapping);
            }
            else {
                in = context.getResources().openRawResource(
                        R.raw.action_mapping_api11);
            }
            // The whole resource is read with a single call into a buffer sized by available().
            byte[] buffer = new byte[in.available()];
            in.read(buffer);

            String content = EncodingUtils.getString(buffer, "UTF-8");
            fw.write(content);
            // Flushing pushes the writer's buffered characters into the file stream before the
            // table is marked saved.
            fw.flush();
            
            // Marks the table as saved only after the content has been written to the file.
            HeadsetApplication.markKeyActionTableSaved(context);

        } catch (Exception e) {
            // Any failure, including a missing resource, is only printed, and in that case the
            // saved mark below the write is skipped.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The writer is closed before the underlying file stream.
                if (fw != null) {
                    fw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the customize map is edited, whatever the headset type. The first action whose
     * actionName string equals the given number gets the new key; for example setActionKey(6, 9)
     * turns actionName="6" into key="9". When nothing matches, the file is rewritten without
     * changes.
     */
    public final void setActionKey(int actionName, int key) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        FileOutputStream fos = null;
        InputStream in = null;
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            in = context.openFileInput(fileName);
            Document document = db.parse(in);
            NodeList nodeList = document.getElementsByTagName("map"); // default
                                                                      // or
                                                                      // customize
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                String key2 = element.getAttribute("type");
                if (key2.equals("customize")) {
                    NodeList subList = element.getElementsByTagName("action");
                    for (int j = 0; j < subList.getLength(); j++) {
                        Element childElement = (Element) subList.item(j);
                        String childActionName = childElement.getAttribute("actionName");
                        // The comparison is between strings, so an attribute such as "06" would
                        // not match 6.
                        if (childActionName.equals(String.valueOf(actionName))) {
                            childElement.setAttribute("key", String.valueOf(key));
                            break;
                        }
                    }
                    // Only the first customize map is searched.
                    break;
                }
            }
            // The output is opened only after parsing and editing have succeeded, so a parse
            // failure jumps to the catch blocks and leaves the existing file untouched.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            // Serializes the entire edited DOM back over the file.
            t.transform(new DOMSource(document), new StreamResult(fos));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores the headset type and always reads the default set.
     */
    public final HashMap getDefaultMappings() {
        return loadMappings("default");
    }

    /**
     * Ignores the headset type and always reads the customize set.
     */
    public final HashMap getCustomMappings() {
        return loadMappings("customize");
    }

    /**
     * In the default mapping, sets the "next" and "previous" actions to no
     * action and moves the volume actions from long press and click and hold
     * to two and three clicks. In the customize mapping, sets every action on
     * the long press or click and hold key to no action.
     */
    public final void migrateMappings() {
        // These values are compared with the attribute strings directly, not parsed as numbers.
        String NEXT_ACTION = "2";
        String PREVIOUS_ACTION = "3";

        String VOLUME_UP_ACTION = "6";
        String VOLUME_DOWN_ACTION = "7";

        // Key codes that are written into, or matched against, the key attribute.
        String NO_ACTION_KEY = "286326784";
        String TWO_CLICK_KEY = "286326786";
        String THREE_CLICK_KEY = "286326787";

        String LONG_PRESS_KEY = "286326788";
        String CLICK_HOLD_KEY = "286326789";

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        FileOutputStream fos = null;
        InputStream in = null;
        try {
            DocumentBuilder db = factory.newDocumentBuilder();
            in = context.openFileInput(fileName);
            Document document = db.parse(in);
            NodeList nodeList = document.getElementsByTagName("map"); // default
                                                                      // or
                                                                      // customize
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                // Logs each map element's node name and its type before it is handled.
                Log.i("ActionMappingDom", element.getNodeName() + " " + element.getAttribute("type"));
                String key = element.getAttribute("type");
                // "default" is matched ignoring case, while "customize" below must match exactly.
                if (key.equalsIgnoreCase("default")) {

                    NodeList subList = element.getElementsByTagName("action");
                    Log.v("ActionMappingDom", "" + subList.getLength());
                    // Every default map is processed, because this loop has no break.
                    for (int j = 0; j < subList.getLength(); j++) {
                        Element childElement = (Element) subList.item(j);
                        Log.v("ActionMappingDom", "actionName>>"
                                + childElement.getAttribute("actionName") + ",key>>"
                                + childElement.getAttribute("key"));

                        // Default entries are matched by action name and are given fixed keys
                        // whatever their current key is, so running the migration again gives the
                        // same result.
                        if (childElement.getAttribute("actionName").equals(
                                NEXT_ACTION)
                                || childElement.getAttribute("actionName").equals(
                                        PREVIOUS_ACTION)) {
                            Log.v("ActionMappingDom", "set previous /next action null");
                            childElement.setAttribute("key", NO_ACTION_KEY);

                        } else if (childElement.getAttribute("actionName").equals(
                                VOLUME_UP_ACTION)) {
                            Log.v("ActionMappingDom", "update long press action to 2 click");
                            childElement.setAttribute("key", TWO_CLICK_KEY);
                        } else if (childElement.getAttribute("actionName").equals(
                                VOLUME_DOWN_ACTION)) {
                            Log.v("ActionMappingDom", "update long press action to 3 click");
                            childElement.setAttribute("key", THREE_CLICK_KEY);
                        }
                    }

                } else if (element.getAttribute("type").equals("customize")) {
                    NodeList subList = element.getElementsByTagName("action");
                    Log.d("ActionMappingDom", "" + subList.getLength());
                    for (int j = 0; j < subList.getLength(); j++) {
                        Element childElement = (Element) subList.item(j);
                        // Customize entries are matched by their current key, whatever the action.
                        // After one run no entry holds these keys, so a second run changes
                        // nothing.
                        if (childElement.getAttribute("key").equals(LONG_PRESS_KEY)
                                || childElement.getAttribute("key").equals(
                                        CLICK_HOLD_KEY)) {
                            Log.v("ActionMappingDom", "update long press action to null");
                            childElement.setAttribute("key", NO_ACTION_KEY);
                        }
                    }
                }
            }
            // As in setActionKey, the file is reopened for writing only after the DOM edits are
            // done.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            t.transform(new DOMSource(document), new StreamResult(fos));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
