/*
 * Keeps per-headset equalizer settings in an XML file in the app's private files directory and
 * converts between that file and HeadsetInfo objects. copyDefaultPropertyFile seeds the file from
 * a bundled asset of the same name, and propertyFileExists lets a caller decide whether that
 * seeding is needed. loadHeadsets parses every headset element into a list, and findHeadset
 * searches that list by name. saveHeadset edits the matching element's attributes in the parsed
 * DOM and writes the whole document back. addDefaultHeadset rebuilds the file from the loaded list
 * with one fixed entry inserted.
 */
package com.philips.cl.headset.actionmap;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.philips.cl.headset.pojo.HeadsetInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public final class HeadsetPropertyStore {

	/**
	 * Supplies both the files directory that holds the working copy and the assets that hold the
	 * default copy.
	 */
	private Context context;
	/**
	 * One name serves as the file name inside the files directory and, under "xml/", as the asset
	 * path, so the seeded copy and its source always match.
	 */
	private String fileName = "headset_eq_property_new.xml";
	
	public HeadsetPropertyStore(Context context) {
		this.context = context;
	}
	
	/**
	 * Builds a new File handle on each call, so every method reads or writes the current on-disk
	 * state rather than a cached copy.
	 */
	private File getPropertyFile() {
		String path = context.getFilesDir().getAbsolutePath();
		File file = new File(path + "/" + fileName);
		return file;
	}

	/**
	 * Reparses the whole file on every call and returns the first matching entry, or null when
	 * nothing matches or the list is empty. A missing or unreadable file yields an empty list, so
	 * the result is null then too. When the argument equals the fixed string literal, the loop
	 * stops at index 0 whatever the stored names are.
	 */
	public final HeadsetInfo findHeadset(String headsetName) {
		List<HeadsetInfo> list = loadHeadsets();
		HeadsetInfo headset = null;
		for (int i = 0; i < list.size(); i++) {
			// a request for the generic headset entry matches the first stored headset
			if (list.get(i).getHeadsetName().equals(headsetName)
					|| "\u0414\u0440\u0443\u0433\u0430\u044f \u0433\u0430\u0440\u043d\u0438\u0442\u0443\u0440\u0430".equals(headsetName)) {
				headset = list.get(i);
				break;
			}
		}
		return headset;
	}
	
	/**
	 * Changes only a headset element whose name attribute equals the given name. If none matches,
	 * the file is still rewritten, with unchanged content.
	 */
	public final void saveHeadset(HeadsetInfo headset) {
		if (headset == null)
			return;
		
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
	    DocumentBuilder db = null;  
	    Document doc = null; 
	    FileInputStream fis = null;
	    FileOutputStream fos = null;
	    Transformer tf = null;
	    try { 
	    	db = dbf.newDocumentBuilder();
	    	// The file is read fully into the DOM before any output stream is opened. Opening the
	    	// FileOutputStream truncates the file, so a parse failure leaves the original file
	    	// untouched.
	    	fis = new FileInputStream(getPropertyFile());
	        doc = db.parse(fis);
	        NodeList nodeList = doc.getElementsByTagName("headset");
	        for (int i = 0; i < nodeList.getLength() ; i++) {    	        
	        	Element el = (Element) nodeList.item(i);
	        	// The loop does not stop at the first match, so every headset element with that
	        	// name receives the same values.
	        	if (el.getAttribute("name").equals(headset.getHeadsetName())) {
	        		NodeList childNodeList = el.getChildNodes();
	        		
	        		
	        		for(int j=0;j<childNodeList.getLength();j++){
	        			Node n = childNodeList.item(j);
	        		    // Whitespace between tags appears as text nodes among the children, and
	        		    // this check skips them before the Element cast.
	        		    if(n.getNodeType() == Node.ELEMENT_NODE){
	        		        Element cel = (Element) childNodeList.item(j); 
	        		        if (cel.getNodeName().equals("headsetEQ")) {
	        		        	// Writes the five array slots, indices 0 to 4, to band1 to band5.
	        		        	// For example, bands {0, -210, 180, -70, 100} become band2="-210"
	        		        	// and so on.
	        		        	short[] headsetBands = headset.getBands();
	        		        	cel.setAttribute("band1", String.valueOf(headsetBands[0]));
	        		        	cel.setAttribute("band2", String.valueOf(headsetBands[1]));
	        		        	cel.setAttribute("band3", String.valueOf(headsetBands[2]));
	        		        	cel.setAttribute("band4", String.valueOf(headsetBands[3]));
	        		        	cel.setAttribute("band5", String.valueOf(headsetBands[4]));
	        		        } else if (cel.getNodeName().equals("eq")) {
	        		        	short[] customBands = headset.getCustomBands();
	        		        	cel.setAttribute("band1", String.valueOf(customBands[0]));
	        		        	cel.setAttribute("band2", String.valueOf(customBands[1]));
	        		        	cel.setAttribute("band3", String.valueOf(customBands[2]));
	        		        	cel.setAttribute("band4", String.valueOf(customBands[3]));
	        		        	cel.setAttribute("band5", String.valueOf(customBands[4]));
	        		        } else if (cel.getNodeName().equals("cursorPosition")) {
	        		        	// Floats are written with String.valueOf, so a cursor at 0 is
	        		        	// stored as "0.0", which Float.parseFloat in loadHeadsets reads
	        		        	// back.
	        		        	cel.setAttribute("x", String.valueOf(headset.getCursorX()));
	        		        	cel.setAttribute("y", String.valueOf(headset.getCursorY()));
	        		        }
	        		    }
	        		}
	        	}
	        } 	 
	        
	        // Reached only after a successful parse, so the rewrite always starts from a complete
	        // document.
	        fos = new FileOutputStream(getPropertyFile());
	        // A default Transformer performs an identity copy of the DOM into the stream, so
	        // element order and any untouched attributes are kept.
	        tf = TransformerFactory.newInstance().newTransformer();  
	        DOMSource source = new DOMSource(doc);  
	        StreamResult sr = new StreamResult(fos);  
	        tf.transform(source, sr); // write back to file.	  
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
			if (fis != null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	public final boolean propertyFileExists() {
		File file = getPropertyFile();		
		return file.exists();
	}
	
	/**
	 * Overwrites the working file with the bundled asset, which discards any saved settings.
	 * Failures are only logged, so a caller cannot tell whether the copy succeeded.
	 */
	public final void copyDefaultPropertyFile(){		
		File propertyFile = getPropertyFile();
    	InputStream is = null;
		FileOutputStream fos = null;
		OutputStreamWriter osr = null;
		try {
			Log.i("HeadsetPropertyDom","HeadsetProperty file not found");
			fos = new FileOutputStream(propertyFile);
			// The asset bytes are decoded as UTF-8 below and then written as characters through
			// this writer.
			osr = new OutputStreamWriter(fos);
			is = context.getResources().getAssets().open("xml/"+fileName);
			// The buffer is sized from available() and filled by a single read call, so the asset
			// is copied in one pass.
			int length = is.available();
			Log.i("HeadsetPropertyDom","length:"+length);
			byte[] buffer = new byte[length];
			is.read(buffer);
			
			osr.write(EncodingUtils.getString(buffer, "UTF-8"));			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(is!=null)is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// The writer is closed before the raw stream so that its buffered characters are
				// flushed into the file first.
				if(osr!=null)osr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if(fos!=null)fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
				
	}
	
	
	/**
	 * Returns a new list in document order. It is empty rather than null when the file is missing
	 * or fails to parse, because those exceptions are caught after nothing has been added.
	 */
	public final List<HeadsetInfo> loadHeadsets() {
		FileInputStream is = null;
		List<HeadsetInfo> list = new ArrayList<HeadsetInfo>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
	    try {
	        DocumentBuilder db = dbf.newDocumentBuilder();  
	        is = new FileInputStream(getPropertyFile());
	        Document doc = db.parse(is);
	        // getElementsByTagName matches headset elements at any depth, not only those directly
	        // under the root, and returns them in document order.
	        NodeList nodeList = doc.getElementsByTagName("headset"); // Document->Collection  
	        for (int i = 0; i < nodeList.getLength() ; i++) {    	        
	        	Element el = (Element) nodeList.item(i);
	        	Log.i("HeadsetPropertyDom", el.getNodeName()+" name:"+ el.getAttribute("name"));
	        	
	        	// When a headset element lacks one of the three known children, the matching
	        	// fields keep whatever the HeadsetInfo constructor set.
	        	HeadsetInfo headset = new HeadsetInfo();
	        	headset.setHeadsetName(el.getAttribute("name"));
	        	NodeList childNodeList = el.getChildNodes();
	        	
	        	for(int j=0;j<childNodeList.getLength();j++){
	        		Node n = childNodeList.item(j);
	        		    if(n.getNodeType() == Node.ELEMENT_NODE){
	        		        Element cel = (Element) childNodeList.item(j);  
	        		       
	        		        if (cel.getNodeName().equals("headsetEQ")) {
	        		        	// A non-numeric or out-of-range band value throws
	        		        	// NumberFormatException from parseShort. That exception is not
	        		        	// among those caught, so it reaches the caller.
	        		        	headset.setBands(new short[]{Short.parseShort(cel.getAttribute("band1")),
			        		        	Short.parseShort(cel.getAttribute("band2")),
			        		        	Short.parseShort(cel.getAttribute("band3")),
			        		        	Short.parseShort(cel.getAttribute("band4")),
			        		        	Short.parseShort(cel.getAttribute("band5"))});
	        		        } else if (cel.getNodeName().equals("eq")) {
	        		        	headset.setCustomBands(new short[]{Short.parseShort(cel.getAttribute("band1")),
			        		        	Short.parseShort(cel.getAttribute("band2")),
			        		        	Short.parseShort(cel.getAttribute("band3")),
			        		        	Short.parseShort(cel.getAttribute("band4")),
			        		        	Short.parseShort(cel.getAttribute("band5"))});
	        		        } else if (cel.getNodeName().equals("cursorPosition")) {
	        		        	float x = Float.parseFloat(cel.getAttribute("x"));
	        		        	float y = Float.parseFloat(cel.getAttribute("y"));
	        		        	headset.setCursorX(x);
	        		        	headset.setCursorY(y);
			        	}
	        		}
	        	}	        	
	        	// Headsets are added in file order, which findHeadset and addDefaultHeadset depend
	        	// on for their "first" and "last" entries.
	        	list.add(headset);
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
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		
		return list;
	}	
	
	/**
	 * Does nothing when the fixed name is already stored, or when nothing could be loaded. In
	 * particular, it never creates the file from scratch.
	 */
	public final void addDefaultHeadset() {
		Log.v("HeadsetPropertyDom", "addHeadsetSHE3595>>");
		List<HeadsetInfo> list = loadHeadsets();
		if (list == null || list.size() <= 0)
			return;
		
		boolean isExist = false;
		for (int i = 0; i < list.size(); i++) {
			HeadsetInfo headset = list.get(i);
			// Entries with a null name are skipped rather than compared, so they cannot cause an
			// exception in this search.
			if (headset != null && headset.getHeadsetName() != null) {
				if (headset.getHeadsetName().equals("SHE3595")) {
					isExist = true;
					break;
				}
			}
		}
		if (!isExist) {
			// the new headset goes in before the last stored entry
			List<HeadsetInfo> newList = new ArrayList<HeadsetInfo>();
			// With a loaded list [A, B, C], the sublist copies [A, B], the new entry follows, and
			// C is appended last, giving [A, B, new, C].
			newList.addAll(list.subList(0, list.size() - 1));
			HeadsetInfo headset = new HeadsetInfo();
			headset.setCursorX(0);
			headset.setCursorY(0);
			headset.setHeadsetName("SHE3595");
			headset.setBands(new short[]{0, -210, 180, -70, 100});
			// A new short array holds five zeros, so the custom bands start flat.
			headset.setCustomBands(new short[5]);
			newList.add(headset);
			newList.add(list.get(list.size() - 1));
			
			File file = getPropertyFile();
			
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			
				// The file is regenerated from the list instead of being edited, so only the name,
				// the three child elements and their attributes survive. Any other content of the
				// previous file is dropped.
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(fos, "UTF-8");
				serializer.startDocument("UTF-8", true);
				// The root is named Context, and loadHeadsets finds the headset elements beneath
				// it by tag name.
				serializer.startTag(null, "Context");
				for (int i = 0; i < newList.size(); i++) {
					HeadsetInfo hs = newList.get(i);
					Log.v("HeadsetPropertyDom", "save>>" + hs.getHeadsetName());
					serializer.startTag(null, "headset");
					serializer.attribute(null, "name", hs.getHeadsetName());
					serializer.startTag(null, "headsetEQ");
					serializer.attribute(null, "band1", String.valueOf(hs.getBands()[0]));
					serializer.attribute(null, "band2", String.valueOf(hs.getBands()[1]));
					serializer.attribute(null, "band3", String.valueOf(hs.getBands()[2]));
					serializer.attribute(null, "band4", String.valueOf(hs.getBands()[3]));
					serializer.attribute(null, "band5", String.valueOf(hs.getBands()[4]));
					serializer.endTag(null, "headsetEQ");
					serializer.startTag(null, "eq");
					serializer.attribute(null, "band1", String.valueOf(hs.getCustomBands()[0]));
					serializer.attribute(null, "band2", String.valueOf(hs.getCustomBands()[1]));
					serializer.attribute(null, "band3", String.valueOf(hs.getCustomBands()[2]));
					serializer.attribute(null, "band4", String.valueOf(hs.getCustomBands()[3]));
					serializer.attribute(null, "band5", String.valueOf(hs.getCustomBands()[4]));
					serializer.endTag(null, "eq");
					serializer.startTag(null, "cursorPosition");
					serializer.attribute(null, "x", String.valueOf(hs.getCursorX()));
					serializer.attribute(null, "y", String.valueOf(hs.getCursorY()));
					serializer.endTag(null, "cursorPosition");
					serializer.endTag(null, "headset");
				}
				serializer.endTag(null, "Context");
				serializer.endDocument();				
				// A failure partway through can leave the file truncated; the stream is closed
				// either way.
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();			
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}
}
