package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * The markdown document parser: lines are fed one at a time (feedInput) and sorted into blocks by
 * the block parsers that are open (currentBlock, innermost last); finishParse closes the ones still
 * open. Every block parser made is kept in parsers, so their inline content can be parsed once the
 * block structure is done. The root block is lookupNode.root. blockParserFactories holds the
 * block-start factories (BlockParserFactory) a builder registered: headings, fenced code, thematic
 * breaks and bullet lists; a line that starts none of them is a paragraph's.
 *
 * The statics: DEFAULT (also defaultTypes) is the set of block node classes a parser builder
 * enables unless told otherwise (TaskCallback kind 2), and typeInstances maps each to its block
 * parser factory (FileItemBinding).
 */
public final class Defaults {
    public static final LinkedHashSet<Class> defaultTypes = new LinkedHashSet<>();
    public static final LinkedHashSet<Class> DEFAULT = defaultTypes;
    public static final LinkedHashMap<Class, Object> typeInstances = new LinkedHashMap<>();

    static {
        typeInstances.put(HeadingNode.class, (BlockParserFactory) HeadingBlockParser::tryStart);
        typeInstances.put(CodeBlockNode.class, (BlockParserFactory) FencedCodeBlockParser::tryStart);
        typeInstances.put(VisitableLeaf.class, (BlockParserFactory) ThematicBreakParser::tryStart);
        typeInstances.put(ListNode.class, (BlockParserFactory) ListBlockParser::tryStart);
        defaultTypes.addAll(typeInstances.keySet());
    }

    public final ArrayList blockParserFactories;
    public final MetadataLoadPolicy factory;
    public final ArrayList processors;
    public final LinkedHashMap references = new LinkedHashMap();
    public final DocumentBlockParser lookupNode = new DocumentBlockParser();
    /** The open block parsers, the document's first. */
    public final ArrayList<ScreenDelegate> currentBlock = new ArrayList<>();
    public final ArrayList<ScreenDelegate> parsers = new ArrayList<>();

    /** The line being parsed and the parse position in it (what the block parsers read). */
    public CharSequence line;
    public int index;
    public int nextNonSpace;
    public int indent;
    public boolean blank;

    public Defaults(ArrayList blockParserFactories, MetadataLoadPolicy inlineParserFactory, ArrayList delimiterProcessors) {
        this.blockParserFactories = blockParserFactories;
        this.factory = inlineParserFactory;
        this.processors = delimiterProcessors;
        activate(lookupNode);
    }

    /** The innermost open block parser. */
    public ScreenDelegate activeBlockParser() {
        return currentBlock.get(currentBlock.size() - 1);
    }

    /** Parses one line (without its line break). */
    public void feedInput(String input) {
        line = input;
        index = 0;
        findNextNonSpace();
        // The document always matches; each further open block is asked whether the line
        // continues it.
        int matches = 1;
        for (int i = 1; i < currentBlock.size(); i++) {
            ScreenDelegate blockParser = currentBlock.get(i);
            findNextNonSpace();
            BlockStart result = blockParser.createSessionFor(this);
            if (result == null) {
                break;
            }
            if (result.finished) {
                closeBlock(blockParser);
                return;
            }
            if (result.newIndex != -1) {
                index = result.newIndex;
            }
            matches++;
        }
        ArrayList<ScreenDelegate> unmatched = new ArrayList<>(currentBlock.subList(matches, currentBlock.size()));
        ScreenDelegate lastMatched = currentBlock.get(matches - 1);
        findNextNonSpace();
        // New blocks open inside the innermost container that the line continues, or end its paragraph.
        BlockStart start;
        while ((lastMatched.isSpecialMode() || lastMatched.hasLinkedTarget()) && (start = tryStart(lastMatched)) != null) {
            finishParse(unmatched);
            unmatched.clear();
            index = start.newIndex;
            for (ScreenDelegate blockParser : start.parsers) {
                addChild(blockParser);
                lastMatched = blockParser;
            }
            findNextNonSpace();
        }
        // A non-blank line that no open block took still continues an open paragraph (a lazy
        // continuation line).
        if (!unmatched.isEmpty() && !blank && activeBlockParser().hasLinkedTarget()) {
            addLine();
            return;
        }
        finishParse(unmatched);
        if (!lastMatched.isSpecialMode()) {
            addLine();
        } else if (!blank) {
            addChild(new LinkReferenceBlockParser());
            addLine();
        }
    }

    /** Closes the given open block parsers, innermost first. */
    public void finishParse(ArrayList<ScreenDelegate> blockParsers) {
        for (int i = blockParsers.size() - 1; i >= 0; i--) {
            closeBlock(blockParsers.get(i));
        }
    }

    /** What the first factory that starts a block at this line answers, or null. */
    private BlockStart tryStart(ScreenDelegate matched) {
        if (blank || indent >= 4) {
            return null;
        }
        for (Object factory : blockParserFactories) {
            BlockStart start = ((BlockParserFactory) factory).tryStart(this, matched);
            if (start != null) {
                return start;
            }
        }
        return null;
    }

    private void findNextNonSpace() {
        int i = index;
        int length = line.length();
        while (i < length && (line.charAt(i) == ' ' || line.charAt(i) == '\t')) {
            i++;
        }
        nextNonSpace = i;
        indent = i - index;
        blank = i == length;
    }

    private void addLine() {
        activeBlockParser().handleText(line.subSequence(index, line.length()));
    }

    /** Opens blockParser inside the innermost open block that can hold its block. */
    private void addChild(ScreenDelegate blockParser) {
        while (!activeBlockParser().canHandle(blockParser.newSession())) {
            closeBlock(activeBlockParser());
        }
        activeBlockParser().newSession().appendChild(blockParser.newSession());
        activate(blockParser);
    }

    private void activate(ScreenDelegate blockParser) {
        currentBlock.add(blockParser);
        parsers.add(blockParser);
    }

    private void closeBlock(ScreenDelegate blockParser) {
        if (activeBlockParser() == blockParser) {
            currentBlock.remove(currentBlock.size() - 1);
        }
        blockParser.onReset();
    }
}
