// Stand-in for Cobblemon's Learnset: level-up, egg, TM and tutor moves of a form, built from species data.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Learnset {
    private final Map<Integer, List<MoveTemplate>> levelUpMoves = new TreeMap<>();
    private final List<MoveTemplate> eggMoves = new ArrayList<>();
    private final List<MoveTemplate> tmMoves = new ArrayList<>();
    private final List<MoveTemplate> tutorMoves = new ArrayList<>();

    /**
     * Reads species-data move entries: "LEVEL:move", "egg:move", "tm:move", "tutor:move".
     * Entries naming an unknown move or using another prefix are skipped.
     */
    public static Learnset parse(Iterable<String> entries) {
        Learnset learnset = new Learnset();
        for (String entry : entries) {
            int colon = entry.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String prefix = entry.substring(0, colon);
            MoveTemplate move = Moves.INSTANCE.getByName(entry.substring(colon + 1));
            if (move == null) {
                continue;
            }
            switch (prefix) {
                case "egg" -> learnset.eggMoves.add(move);
                case "tm" -> learnset.tmMoves.add(move);
                case "tutor" -> learnset.tutorMoves.add(move);
                default -> {
                    try {
                        int level = Integer.parseInt(prefix);
                        learnset.levelUpMoves.computeIfAbsent(level, l -> new ArrayList<>()).add(move);
                    } catch (NumberFormatException ignored) {
                        // another learn method the stand-in does not model
                    }
                }
            }
        }
        return learnset;
    }

    /** Level to moves learnt at that level, in ascending level order. */
    public Map<Integer, List<MoveTemplate>> getLevelUpMoves() {
        return levelUpMoves;
    }

    public List<MoveTemplate> getEggMoves() {
        return eggMoves;
    }

    public List<MoveTemplate> getTmMoves() {
        return tmMoves;
    }

    public List<MoveTemplate> getTutorMoves() {
        return tutorMoves;
    }

    /** Level-up moves learnt at or below this level, lowest level first. */
    public List<MoveTemplate> getLevelUpMovesUpTo(int level) {
        List<MoveTemplate> result = new ArrayList<>();
        for (Map.Entry<Integer, List<MoveTemplate>> entry : levelUpMoves.entrySet()) {
            if (entry.getKey() <= level) {
                for (MoveTemplate move : entry.getValue()) {
                    if (!result.contains(move)) {
                        result.add(move);
                    }
                }
            }
        }
        return result;
    }
}
