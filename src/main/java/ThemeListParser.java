/*
 * Turns a theme list in XML into parallel arrays, one slot per theme, holding its id, name,
 * description, thumbnail URL, main image URL and theme file URL. themeCount is both the number of
 * filled slots and the next slot to write, so a caller sets it to 0 before reading a fresh list.
 * Every array holds 20 entries.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public final class ThemeListParser {
	public String[] ids;
	public String[] names;
	public String[] thumbImageUrls;
	public String[] mainImageUrls;
	private String[] descriptions;
	public String[] themeFileUrls;
	public int themeCount;

	/**
	 * All six arrays share the capacity of 20 that parseThemes checks through ids.length.
	 */
	ThemeListParser(AxeTeaserMIDlet midlet) {
		this.ids = new String[20];
		this.names = new String[20];
		this.thumbImageUrls = new String[20];
		this.mainImageUrls = new String[20];
		this.descriptions = new String[20];
		this.themeFileUrls = new String[20];
		this.themeCount = 0;
	}

	/**
	 * Expects root, then group, then one element per theme, then field leaves; each element at the
	 * third level fills one index. A parse error returns with earlier results untouched.
	 * themeCount is not reset, so later calls append; themes past the arrays' 20 slots are not read.
	 */
	public final void parseThemes(byte[] input) {
		XmlParser parser = new XmlParser();
		try {
			ByteArrayInputStream stream = new ByteArrayInputStream(input);
			InputStreamReader input2 = new InputStreamReader(stream);
			XmlReader2 xmlReader = new XmlReader2(input2);
			parser.parse(xmlReader);
        } catch (Exception e) {
			System.out.println("XML Parsing Error: " + e);
			e.printStackTrace();
			return;
        }
		
		// At each level only children reported as type 4 are descended into; other child types are
		// skipped.
		XmlElement root = parser.getRootElement();
		int level1Count = root.getChildCount();
		for (int i = 0; i < level1Count; ++i) {
			if (root.getType(i) == 4) {
				XmlElement level1 = root.getElement(i);
				int level2Count = level1.getChildCount();
				for (int j = 0; j < level2Count && this.themeCount < this.ids.length; ++j) {
					if (level1.getType(j) == 4) {
						XmlElement level2 = level1.getElement(j);
						int level3Count = level2.getChildCount();
						// Fields are matched by exact, case-sensitive element name and take the
						// element's first text child. Unrecognised names are ignored, and a field
						// missing for a theme leaves its slot null or holding an earlier value.
						for (int k = 0; k < level3Count; ++k) {
							if (level2.getType(k) == 4) {
								try {
									XmlElement leafElement = level2.getElement(k);
									String nodeName = leafElement.getNodeName();
									
									if (nodeName.equals("Id")) {
										this.ids[this.themeCount] = leafElement.getText(0);
				                        System.out.println("ID str_item_id[" + themeCount + "]   " + ids[themeCount]);
				 
									}
									if (nodeName.equals("Name")) {
										this.names[this.themeCount] = leafElement
												.getText(0);
				                        System.out.println("ID str_item_name[" + themeCount + "]   " + names[themeCount]);
									} else if (nodeName.equals("ThemeDesc")) {
										this.descriptions[this.themeCount] = leafElement
												.getText(0);
										System.out.println("theme_item_description[" + themeCount+ "]   " + descriptions[themeCount]);
									} else if (nodeName.equals("ThumbImage")) {
										this.thumbImageUrls[this.themeCount] = leafElement.getText(0);
										  System.out.println("ID str_thumb_image[" +themeCount+ "]   " + thumbImageUrls[themeCount]);
									} else if (nodeName.equals("MainImage")) {
										this.mainImageUrls[this.themeCount] = leafElement
												.getText(0);
										System.out.println("ID str_full_image[" + themeCount  + "]   " + mainImageUrls[themeCount]);
									} else if (nodeName.equals("ThemeFile")) {
										this.themeFileUrls[this.themeCount] = leafElement
												.getText(0);
										System.out.println("ID theme_downloadable_image[" +themeCount+ "]   " + themeFileUrls[themeCount]);
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						}
						// Counted for every element at this level, even one with no recognised
						// fields, so each such element uses a slot.
						++this.themeCount;
						System.out.println("beginParse cc==  "+themeCount);
					}
				}
			}
		}
	}
}
