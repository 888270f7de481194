import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

// XML 파싱 유틸리티 클래스. XML 데이터에서 아이템 정보 추출
public final class ItemListParser {

    // 아이템 ID 배열 (최대 20개)
    public String[] ids = new String[20];
    // 아이템 이름 배열
    public String[] names = new String[20];
    // 썸네일 이미지 경로/URL 배열
    public String[] thumbImages = new String[20];
    // 메인 이미지 경로/URL 배열
    public String[] mainImages = new String[20];
    // 파싱된 아이템 개수
    public int itemCount = 0;

    /**
     * The MIDlet argument is not kept.
     */
    ItemListParser(AxeTeaserMIDlet midlet) {
    }

    // XML 바이트 배열을 파싱하여 아이템 정보를 배열에 저장
    public final void parseItems(byte[] xmlData) {
        // Expects root, then group elements, then one item element per entry holding Id, Name,
        // ThumbImage and MainImage children. Each item advances itemCount even if it has none of
        // those children.
        XmlParser xmlParser = null;
        XmlReader2 xmlReader = null;
        InputStreamReader streamReader = null;
        ByteArrayInputStream byteStream = null;
        Object obj2 = null;
        xmlParser = new XmlParser();
        try {
            byteStream = new ByteArrayInputStream(xmlData);
            streamReader = new InputStreamReader(byteStream);
            xmlReader = new XmlReader2(streamReader);
            xmlParser.parse(xmlReader);
        } catch (Exception e) {
            System.out.println("XML Parsing Error: " + e);
            e.printStackTrace();
            // On a parse error the arrays and itemCount keep their earlier contents.
            return;
        }

        // itemCount is not reset, so a second call fills the slots after the first call's items.
        // Items past the arrays' 20 slots are not read.
        XmlElement root = xmlParser.getRootElement();
        XmlElement node = null;
        XmlElement childNode = null;
        XmlElement propertyNode = null;
        int childCount = 0;
        int rootChildCount = root.getChildCount();
        for (int i = 0; i < rootChildCount; i++) {
            // 노드 타입 4 = 요소 노드
            int nodeType = root.getType(i);
            if (nodeType == 4) {
                node = root.getElement(i);
            } else {
                continue;
            }
            int nodeCount = node.getChildCount();
            // 중첩 루프로 XML 구조를 순회하며 Id, Name, ThumbImage, MainImage 등의 정보 추출
            for (int j = 0; j < nodeCount && itemCount < ids.length; j++) {
                nodeType = node.getType(j);
                if (nodeType == 4) {
                    childNode = node.getElement(j);
                } else
                    continue;
                childCount = childNode.getChildCount();
                for (int k = 0; k < childCount; k++) {
                    nodeType = childNode.getType(k);
                    if (nodeType != 4)
                        continue;
                    try {
                        propertyNode = childNode.getElement(k);
                        String nodeName = propertyNode.getNodeName();
                        // Id 태그 값 추출
                        if (nodeName.equals("Id")) {
                            // A property repeated within one item overwrites the earlier value.
                            ids[itemCount] = propertyNode.getText(0);
                            System.out.println("ID str_item_id[" + itemCount + "]   " + ids[itemCount]);
                        }
                        // Name 태그 값 추출
                        if (nodeName.equals("Name")) {
                            names[itemCount] = propertyNode.getText(0);
                            System.out.println("ID str_item_name[" + itemCount + "]   " + names[itemCount]);
                        }
                        // ThumbImage 태그 값 추출 (썸네일 이미지 경로)
                        else if (nodeName.equals("ThumbImage")) {
                            thumbImages[itemCount] = propertyNode.getText(0);
                            System.out.println("ID str_thumb_image[" + itemCount + "]   " + thumbImages[itemCount]);
                        }
                        // MainImage 태그 값 추출 (메인 이미지 경로)
                        else if (nodeName.equals("MainImage")) {
                            mainImages[itemCount] = propertyNode.getText(0);
                            System.out.println("ID str_full_image[" + itemCount + "]   " + mainImages[itemCount]);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                itemCount++;
                System.out.println("beginParse cc==  " + itemCount);
            }
        }
    }
}
