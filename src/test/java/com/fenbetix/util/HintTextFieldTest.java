package com.fenbetix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HintTextFieldTest
{
    @Test
    void textEqualToTheHintReadsAsEmpty()
    {
        // getText returns "" only when the text equals the current hint. Once the hint changes,
        // the old hint text counts as real text.
        HintTextField field = new HintTextField("IPv4 or IPv6 address");
        field.setText("IPv4 or IPv6 address");
        assertEquals("", field.getText());
        field.setText("10.0.0.1");
        assertEquals("10.0.0.1", field.getText());
        field.setHint("community");
        field.setText("IPv4 or IPv6 address");
        assertEquals("IPv4 or IPv6 address", field.getText());
    }
}
