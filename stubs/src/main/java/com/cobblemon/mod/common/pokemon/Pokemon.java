// Stand-in for Cobblemon's Pokemon: one Pokémon's identity, species/form, level, nature, ability, IVs, moves and trainer data, with NBT save/load of those fields.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.CommonAbility;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_5455;

public class Pokemon {
    public static final Pokemon.Companion Companion = new Pokemon.Companion();

    private UUID uuid = UUID.randomUUID();
    private final Species species;
    private FormData form;
    private int level;
    private class_5250 nickname;
    private Nature nature;
    private Nature mintedNature;
    private Ability ability;
    private final IVs ivs = new IVs();
    private final MoveSet moveSet = new MoveSet();
    private int friendship;
    private String originalTrainer;
    private String originalTrainerName;
    private class_1799 heldItem;
    private ElementalType teraType;

    /**
     * Harness: a new Pokémon of the species' standard form at this level, with a random UUID,
     * the form's first regular ability, a Hardy nature, all IVs 0, the species' base friendship,
     * its primary type as tera type, and the (up to) four latest level-up moves it could know.
     */
    public Pokemon(Species species, int level) {
        this.species = species;
        this.form = species.getStandardForm();
        this.level = level;
        this.nature = Natures.INSTANCE.getNature("hardy");
        this.ability = new Ability(defaultAbility(form).getTemplate());
        this.friendship = species.getBaseFriendship();
        this.teraType = form.getPrimaryType();
        List<MoveTemplate> learnt = form.getMoves().getLevelUpMovesUpTo(level);
        for (MoveTemplate move : learnt.subList(Math.max(0, learnt.size() - MoveSet.MOVE_COUNT), learnt.size())) {
            moveSet.add(move.create());
        }
    }

    /** Harness: a new Pokémon of the species with this id (see the constructor); throws for an unknown species. */
    public static Pokemon of(String speciesId, int level) {
        Species species = PokemonSpecies.INSTANCE.getByName(speciesId);
        if (species == null) {
            throw new IllegalArgumentException("Unknown species " + speciesId);
        }
        return new Pokemon(species, level);
    }

    private static PotentialAbility defaultAbility(FormData form) {
        for (PotentialAbility potential : form.getAbilities().all()) {
            if (potential instanceof CommonAbility) {
                return potential;
            }
        }
        return form.getAbilities().all().get(0);
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    /** Harness: switches to the named form ("Normal" for the standard one); keeps the ability if the new form offers it. */
    public void setForm(String formName) {
        FormData next = species.getFormByName(formName);
        if (next == null) {
            throw new IllegalArgumentException(species.getName() + " has no form " + formName);
        }
        form = next;
        if (form.getAbilities().find(ability.getName()) == null) {
            ability = new Ability(defaultAbility(form).getTemplate());
        }
    }

    public ElementalType getPrimaryType() {
        return form.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return form.getSecondaryType();
    }

    public Iterable<ElementalType> getTypes() {
        return form.getTypes();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public class_5250 getNickname() {
        return nickname;
    }

    /** Harness: null or "" clears the nickname. */
    public void setNickname(String nickname) {
        this.nickname = nickname == null || nickname.isEmpty() ? null : class_2561.method_43470(nickname);
    }

    /** The nickname, or the species' translated name. */
    public class_5250 getDisplayName() {
        return nickname != null ? nickname.method_27661() : species.getTranslatedName();
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(String natureName) {
        this.nature = requireNature(natureName);
    }

    /** The nature a mint applied, or null. */
    public Nature getMintedNature() {
        return mintedNature;
    }

    /** Harness: null clears the mint. */
    public void setMintedNature(String natureName) {
        this.mintedNature = natureName == null ? null : requireNature(natureName);
    }

    /** The minted nature if there is one, else the nature. */
    public Nature getEffectiveNature() {
        return mintedNature != null ? mintedNature : nature;
    }

    private static Nature requireNature(String name) {
        Nature found = Natures.INSTANCE.getNature(name);
        if (found == null) {
            throw new IllegalArgumentException("Unknown nature " + name);
        }
        return found;
    }

    public Ability getAbility() {
        return ability;
    }

    /** Harness: gives the ability with this id (from the form's pool when listed there). */
    public void setAbility(String abilityName) {
        PotentialAbility potential = form.getAbilities().find(abilityName);
        this.ability = new Ability(potential != null ? potential.getTemplate() : new AbilityTemplate(abilityName));
    }

    public IVs getIvs() {
        return ivs;
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    /** Level-up moves of the form at or below the current level that are not in the move set. */
    public Iterable<MoveTemplate> getRelearnableMoves() {
        List<MoveTemplate> result = new ArrayList<>();
        for (MoveTemplate move : form.getMoves().getLevelUpMovesUpTo(level)) {
            if (!moveSet.knows(move.getName())) {
                result.add(move);
            }
        }
        return result;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = Math.max(0, Math.min(255, friendship));
    }

    /** The original trainer's UUID as a string, or null. */
    public String getOriginalTrainer() {
        return originalTrainer;
    }

    public String getOriginalTrainerName() {
        return originalTrainerName;
    }

    /** Harness: records the original trainer (UUID and name; either may be null). */
    public void setOriginalTrainer(UUID trainer, String trainerName) {
        this.originalTrainer = trainer == null ? null : trainer.toString();
        this.originalTrainerName = trainerName;
    }

    /** The held item stack, or null when none was given. */
    public class_1799 getHeldItem() {
        return heldItem;
    }

    public void setHeldItem(class_1799 heldItem) {
        this.heldItem = heldItem;
    }

    public ElementalType getTeraType() {
        return teraType;
    }

    public void setTeraType(ElementalType teraType) {
        this.teraType = teraType;
    }

    /** Writes this Pokémon's fields into the tag and returns it. */
    public class_2487 saveToNBT(class_5455 registryAccess, class_2487 nbt) {
        // registryAccess is ignored here; Cobblemon needs it to encode registry-backed fields such
        // as the held item.
        nbt.method_25927("UUID", uuid);
        nbt.method_10582("Species", species.resourceIdentifier.method_12836() + ":" + species.resourceIdentifier.method_12832());
        nbt.method_10582("Form", form.getName());
        nbt.method_10569("Level", level);
        if (nickname != null) {
            nbt.method_10582("Nickname", nickname.getString());
        }
        nbt.method_10582("Nature", nature.getName().method_12832());
        if (mintedNature != null) {
            nbt.method_10582("MintedNature", mintedNature.getName().method_12832());
        }
        nbt.method_10582("Ability", ability.getName());
        class_2487 ivTag = new class_2487();
        for (Stats stat : Stats.values()) {
            ivTag.method_10569(stat.getShowdownId(), ivs.getOrDefault(stat));
        }
        nbt.method_10566("IVs", ivTag);
        class_2499 moves = new class_2499();
        for (int slot = 0; slot < MoveSet.MOVE_COUNT; slot++) {
            Move move = moveSet.get(slot);
            if (move == null) {
                continue;
            }
            class_2487 moveTag = new class_2487();
            moveTag.method_10569("Slot", slot);
            moveTag.method_10582("Name", move.getName());
            moveTag.method_10569("PP", move.getCurrentPp());
            moveTag.method_10569("RaisedPPStages", move.getRaisedPpStages());
            moves.add(moveTag);
        }
        nbt.method_10566("MoveSet", moves);
        nbt.method_10569("Friendship", friendship);
        if (originalTrainer != null) {
            nbt.method_10582("OriginalTrainer", originalTrainer);
        }
        if (originalTrainerName != null) {
            nbt.method_10582("OriginalTrainerName", originalTrainerName);
        }
        nbt.method_10582("TeraType", teraType.getName());
        if (heldItem != null && !heldItem.method_7960()) {
            // a held item is a single item; only its name is kept
            nbt.method_10582("HeldItem", heldItem.method_7964().getString());
        }
        return nbt;
    }

    @Override
    public String toString() {
        return species.getName() + (form == species.getStandardForm() ? "" : "-" + form.getName()) + " Lv." + level + " " + uuid;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Reads a tag written by saveToNBT back into a Pokémon with the same UUID and fields. */
        public Pokemon loadFromNBT(class_5455 registryAccess, class_2487 nbt) {
            Pokemon pokemon = Pokemon.of(nbt.method_10558("Species"), nbt.method_10550("Level"));
            pokemon.uuid = nbt.method_25926("UUID");
            pokemon.setForm(nbt.method_10558("Form"));
            if (nbt.method_10573("Nickname", 8)) {
                pokemon.setNickname(nbt.method_10558("Nickname"));
            }
            pokemon.setNature(nbt.method_10558("Nature"));
            if (nbt.method_10573("MintedNature", 8)) {
                pokemon.setMintedNature(nbt.method_10558("MintedNature"));
            }
            pokemon.setAbility(nbt.method_10558("Ability"));
            class_2487 ivTag = nbt.method_10562("IVs");
            for (Stats stat : Stats.values()) {
                pokemon.ivs.set(stat, ivTag.method_10550(stat.getShowdownId()));
            }
            for (int slot = 0; slot < MoveSet.MOVE_COUNT; slot++) {
                pokemon.moveSet.setMove(slot, null);
            }
            class_2499 moves = nbt.method_10554("MoveSet", 10);
            for (int i = 0; i < moves.size(); i++) {
                class_2487 moveTag = moves.method_10602(i);
                MoveTemplate template = Moves.INSTANCE.getByName(moveTag.method_10558("Name"));
                if (template != null) {
                    pokemon.moveSet.setMove(moveTag.method_10550("Slot"),
                            new Move(template, moveTag.method_10550("PP"), moveTag.method_10550("RaisedPPStages")));
                }
            }
            pokemon.friendship = nbt.method_10550("Friendship");
            pokemon.originalTrainer = nbt.method_10573("OriginalTrainer", 8) ? nbt.method_10558("OriginalTrainer") : null;
            pokemon.originalTrainerName = nbt.method_10573("OriginalTrainerName", 8) ? nbt.method_10558("OriginalTrainerName") : null;
            ElementalType tera = ElementalTypes.INSTANCE.get(nbt.method_10558("TeraType"));
            pokemon.teraType = tera != null ? tera : pokemon.getPrimaryType();
            if (nbt.method_10573("HeldItem", 8)) {
                pokemon.heldItem = new class_1799(class_2561.method_43470(nbt.method_10558("HeldItem")), 1);
            }
            return pokemon;
        }
    }
}
