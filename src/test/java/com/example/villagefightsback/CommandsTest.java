package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest {

    @Test
    void configListsEveryIndexedValue() {
        List<String> chat = TestGame.command("/thevillagefightsback config");
        assertTrue(chat.stream().anyMatch(l -> l.contains("emerald_mobs_max_number") && l.contains("50")), chat.toString());
        assertEquals(Config.INDEX.size(), chat.stream().filter(l -> l.contains("§8=")).count());
    }

    @Test
    void brainStageSetRefusesAStageOutOfRange() {
        List<String> chat = TestGame.command("/thevillagefightsback brain_stage_set 9");
        assertTrue(chat.get(0).contains("must not be more than 4"), chat.toString());
    }
}
