<?xml version="1.0" encoding="UTF-8"?>
<!--
  Transformation lite-schema der Anwendung XÖV lite.
  Quelle: das Lite-Modell; alle Lite-Modelle der Modellverzeichnisse kommen als $model-collection,
  die Codelisten als $codelists-collection.
  Schreibt $result-directory/schema/beispiel-lite.xsd und liefert die Liste der geschriebenen Dateien.
-->
<xsl:stylesheet version="2.0"
                xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:xs="http://www.w3.org/2001/XMLSchema"
                xmlns:lite="http://www.xoev.de/de/xgenerator/beispiel/lite"
                xmlns:cl="http://www.xoev.de/de/xgenerator/beispiel/codeliste"
                xmlns:log="http://www.xoev.de/de/xgenerator/framework/1/log"
                xmlns:ext="http://www.xoev.de/de/xgenerator/beispiel/erweiterung"
                exclude-result-prefixes="xs lite cl log ext">

  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>

  <!-- Parameter, die der XGenerator übergibt -->
  <xsl:param name="result-directory" as="xs:string" required="no" select="'build/xoev-lite'"/>
  <xsl:param name="transformation-name" as="xs:string" required="no" select="'lite-schema'"/>
  <xsl:param name="model-collection" as="document-node()*" required="no" select="()"/>
  <xsl:param name="codelists-collection" as="document-node()*" required="no" select="()"/>
  <xsl:param name="icon-directory" required="no" select="()"/>

  <xsl:variable name="tns" select="'urn:xoev-de:xgenerator:beispiel:lite'"/>
  <xsl:variable name="modelle" select="if (exists($model-collection)) then $model-collection else /"/>

  <xsl:template match="/">
    <xsl:variable name="schema" select="concat(replace($result-directory, '/$', ''), '/schema/beispiel-lite.xsd')"/>
    <xsl:result-document href="{$schema}">
      <xs:schema targetNamespace="{$tns}" elementFormDefault="qualified">
        <xsl:namespace name="tns" select="$tns"/>
        <xs:annotation>
          <xs:documentation>
            <xsl:value-of select="concat('Erzeugt von der Transformation ', $transformation-name, ' aus ',
                                         count($modelle), ' Lite-Modell(en) und ', count($codelists-collection),
                                         ' Codeliste(n). ', ext:gruss('Welt'))"/>
          </xs:documentation>
        </xs:annotation>
        <xsl:apply-templates select="$modelle/lite:modell/lite:klasse"/>
        <xsl:apply-templates select="$codelists-collection/cl:codeliste"/>
      </xs:schema>
    </xsl:result-document>
    <log:transformation-results transformation="{$transformation-name}">
      <log:result-document><xsl:value-of select="$schema"/></log:result-document>
    </log:transformation-results>
  </xsl:template>

  <xsl:template match="lite:klasse">
    <xs:complexType name="{@name}">
      <xsl:for-each select="lite:beschreibung">
        <xs:annotation>
          <xs:documentation><xsl:value-of select="."/></xs:documentation>
        </xs:annotation>
      </xsl:for-each>
      <xs:sequence>
        <xsl:for-each select="lite:attribut">
          <xs:element name="{@name}"
                      type="{if (@codeliste) then concat('tns:', lite:typname(@codeliste)) else 'xs:string'}"/>
        </xsl:for-each>
      </xs:sequence>
    </xs:complexType>
  </xsl:template>

  <xsl:template match="cl:codeliste">
    <xs:simpleType name="{lite:typname(@kennung)}">
      <xs:restriction base="xs:token">
        <xsl:for-each select="cl:code">
          <xs:enumeration value="{@schluessel}">
            <xs:annotation>
              <xs:documentation><xsl:value-of select="@wert"/></xs:documentation>
            </xs:annotation>
          </xs:enumeration>
        </xsl:for-each>
      </xs:restriction>
    </xs:simpleType>
  </xsl:template>

  <!-- Typname einer Codeliste aus ihrer Kennung: urn:...:geschlecht ergibt Code.geschlecht -->
  <xsl:function name="lite:typname" as="xs:string">
    <xsl:param name="kennung" as="xs:string"/>
    <xsl:sequence select="concat('Code.', tokenize($kennung, ':')[last()])"/>
  </xsl:function>

</xsl:stylesheet>
